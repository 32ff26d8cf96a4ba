import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Playfield that owns the shooter, bubbles and camera; entities update and draw in list order.
 */
public final class Stage
{
	private Sprite[] entities;
	private Pingu[] bubbles;
	private Yeti shooter;
	private Camera progressBar;
	private Rect clipRect;
	private Rect bounds;
	private Image popImage;
	private Image signImage;
	long nextSpawnTime;
	long signTime;
	public static final Random random = new Random();
	public static final long startDelay = FixedMath.fromParts(0, 3);

	public static int imageWidth;
	public static int heightScale;
	public static int widthScale;

	/**
	 * Scales i by worldSize / imageSize with multiplication first to keep precision: scale(50,
	 * 100, 1000) = 500.
	 */
	public static int scale(int i, int imageSize, int worldSize)
	{
		return i * worldSize / imageSize;
	}

	public Stage(Rect bounds)
	{
		this.bounds = bounds;
		try
		{
			popImage = ResourceCache.instance.loadImage("stage_pop.png");
			signImage = ResourceCache.instance.loadImage("sign.png");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		clipRect = new Rect();
		entities = new Sprite[0];
		bubbles = new Pingu[0];
		progressBar = new Camera(this);
		nextSpawnTime = FixedMath.toFixed(1000);
		signTime = nextSpawnTime;
	}

	public final Rect getBounds()
	{
		return bounds;
	}

	public final Camera getProgressBar()
	{
		return progressBar;
	}

	public final Yeti getShooter()
	{
		return shooter;
	}

	public final Yeti newShooter()
	{
		shooter = new Yeti(this, 0xff0000);
		addEntity(shooter);
		return shooter;
	}

	public final Pingu[] spawnBubbles()
	{
		long minX = FixedMath.toFixed(800);
		long maxX = minX + FixedMath.toFixed(widthScale);
		long minY = FixedMath.toFixed(600);
		long maxY = FixedMath.toFixed(700);

		Pingu initialBubble = new Pingu(this, 0xff0000);
		initialBubble.setPositionX(FixedMath.toFixed(700));
		initialBubble.setPositionY(FixedMath.toFixed(680));
		addBubble(initialBubble);
		for (int i = 0; i < 24; i++)
		{
			Pingu bubble = new Pingu(this, 0xff0000);
			long width = maxX - minX;
			long height = maxY - minY;
			// abs(nextInt()) % 101 gives 0..100 percent, except that Integer.MIN_VALUE stays
			// negative.
			bubble.setPositionX(minX + width * ((Math.abs(random.nextInt()) % 101)) / 100);
			bubble.setPositionY(minY + height * ((Math.abs(random.nextInt()) % 101)) / 100);
			addBubble(bubble);
		}

		// Sort by vertical position.
		for (int i = 0; i < bubbles.length - 1; i++)
		{
			for (int j = 0; j < bubbles.length - i - 1; j++)
			{
				if (bubbles[j].getPositionY() > bubbles[j + 1].getPositionY())
				{
					Pingu bub = bubbles[j];
					bubbles[j] = bubbles[j + 1];
					bubbles[j + 1] = bub;
				}
			}
		}

		// Add the bubbles to the entity list.
		for (int i = 0; i < bubbles.length; i++)
		{
			addEntity(bubbles[i]);
		}

		return bubbles;
	}

	// Moves the shooter to the middle of the update/render list.
	public final void lockShooter()
	{
		int shooterIndex = 0;
		// Index is taken before moving; the shift below assumes the shooter started at or before
		// the middle.
		int midIndex = entities.length / 2;
		for (int i = 0; i < entities.length; i++)
		{
			if (entities[i] == shooter)
			{
				shooterIndex = i;
			}
		}
		for (int i = shooterIndex; i < midIndex; i++)
		{
			entities[i] = entities[i + 1];
		}
		entities[midIndex] = shooter;
	}

	public final void update(long frames)
	{
		for (int i = 0; i < entities.length; i++)
		{
			entities[i].update(frames);
		}
		progressBar.update(frames);
		if (progressBar.getCameraX() != progressBar.getPrevX())
		{
			// Moves the sign opposite to the camera so it stays fixed on screen.
			signTime -= progressBar.getCameraX() - progressBar.getPrevX();
			long pbw = FixedMath.divideFixed(FixedMath.toFixed(scale(signImage.getWidth(), bounds.width, widthScale)), FixedMath.toFixed(2));
			// Once the sign passes half its scaled width beyond the camera, the next spawn point
			// is put one world width ahead, rounded down to whole thousands plus one.
			if (signTime + pbw < progressBar.getCameraX())
			{
				long incTime = FixedMath.toFixed(widthScale / 1000 * 1000 + 1000);
				// The sign goes 1.84 times the step past the previous spawn point.
				signTime = nextSpawnTime + FixedMath.multiplyFixed(incTime, FixedMath.fromParts(1, 840));
				nextSpawnTime += incTime;
			}
		}
	}

	public final void render(Graphics g)
	{
		clipRect.set(g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight());
		// Clips to the stage width but keeps the caller's vertical clip; the caller's clip is put
		// back at the end.
		g.setClip(bounds.left, clipRect.top, bounds.width, clipRect.height);
		progressBar.applyTransform(g);
		if (progressBar.getCameraX() < FixedMath.toFixed(1000))
		{
			g.drawImage(popImage, 0, bounds.top + popImage.getHeight() * 18 / 100, Graphics.TOP | Graphics.LEFT);
		}
		for (int i = 0; i < entities.length; i++)
		{
			entities[i].draw(g);
		}
		g.drawImage(signImage, Stage.scale((int)FixedMath.toWhole(signTime), 1000, imageWidth), bounds.top + bounds.height, Graphics.BOTTOM | Graphics.HCENTER);
		g.setColor(0xff0000);
		// Label counts in units of 200 past the first 1000.
		DigitFont.instance.drawText(g, Integer.toString(((int)FixedMath.toWhole(nextSpawnTime) - 1000) / 200), Stage.scale((int)FixedMath.toWhole(signTime), 1000, imageWidth), bounds.top + bounds.height - signImage.getHeight() * 45 / 100);
		progressBar.resetTransform(g);
		g.setClip(clipRect.left, clipRect.top, clipRect.width, clipRect.height);
	}

	// Adds an entity to the list.
	private void addEntity(Sprite entity)
	{
		entities = ArrayUtil.appendSprite(entities, entity);
	}

	// Adds a bubble to the bubble list.
	private void addBubble(Pingu entity)
	{
		bubbles = ArrayUtil.appendPingu(bubbles, entity);
	}
}
