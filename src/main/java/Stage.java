/*
 * Holds the playfield's sprites in one list that update and render walk in order, so later entries
 * draw over earlier ones. GameScreen adds the yeti with newYeti; spawnPingus then appends pingus
 * sorted by y, and lockYeti moves the yeti into the middle. Each update also shifts a distance
 * sign with the camera and moves it one spawn step ahead once it leaves the view on the left.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Playfield that owns the yeti, pingus and camera; entities update and draw in list order.
 */
public final class Stage
{
	private Sprite[] entities;
	/**
	 * Kept apart so the pingus can be sorted before they join entities.
	 */
	private Pingu[] pingus;
	private Yeti yeti;
	private Camera camera;
	private Rect clipRect;
	private Rect bounds;
	private Image popImage;
	private Image signImage;
	/**
	 * Fixed-point world x values; both start at 1000.
	 */
	long nextSpawnX;
	long signX;
	public static final Random random = new Random();
	/**
	 * fromParts(0, 3) is 3, that is 0.003 in whole units.
	 */
	public static final long gravity = FixedMath.fromParts(0, 3);

	/**
	 * Set by GameScreen.init before spawnPingus reads widthScale.
	 */
	public static int imageWidth;
	public static int heightScale;
	public static int widthScale;

	public static int scale(int i, int imageSize, int worldSize)
	{
		// Multiplies first to keep precision: scale(60, 90, 1000) is 666.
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
		pingus = new Pingu[0];
		camera = new Camera(this);
		nextSpawnX = FixedMath.toFixed(1000);
		signX = nextSpawnX;
	}

	public final Rect getBounds()
	{
		return bounds;
	}

	public final Camera getCamera()
	{
		return camera;
	}

	public final Yeti getYeti()
	{
		return yeti;
	}

	public final Yeti newYeti()
	{
		yeti = new Yeti(this, 0xff0000);
		addEntity(yeti);
		return yeti;
	}

	public final Pingu[] spawnPingus()
	{
		// Random pingus fall in x from 800 to 800 + widthScale and in y from 600 to 700.
		long minX = FixedMath.toFixed(800);
		long maxX = minX + FixedMath.toFixed(widthScale);
		long minY = FixedMath.toFixed(600);
		long maxY = FixedMath.toFixed(700);

		// One pingu sits at (700, 680), before the random ones, for 25 in all.
		Pingu initialPingu = new Pingu(this, 0xff0000);
		initialPingu.setPositionX(FixedMath.toFixed(700));
		initialPingu.setPositionY(FixedMath.toFixed(680));
		addPingu(initialPingu);
		for (int i = 0; i < 24; i++)
		{
			Pingu pingu = new Pingu(this, 0xff0000);
			long width = maxX - minX;
			long height = maxY - minY;
			// abs(nextInt) % 101 gives 0 to 100 percent of the span.
			pingu.setPositionX(minX + width * ((Math.abs(random.nextInt()) % 101)) / 100);
			pingu.setPositionY(minY + height * ((Math.abs(random.nextInt()) % 101)) / 100);
			addPingu(pingu);
		}

		// Sort by vertical position.
		for (int i = 0; i < pingus.length - 1; i++)
		{
			// A bubble sort by ascending y, so pingus with larger y are added later and drawn over
			// the others.
			for (int j = 0; j < pingus.length - i - 1; j++)
			{
				if (pingus[j].getPositionY() > pingus[j + 1].getPositionY())
				{
					Pingu pingu = pingus[j];
					pingus[j] = pingus[j + 1];
					pingus[j + 1] = pingu;
				}
			}
		}

		// Add the pingus to the entity list.
		for (int i = 0; i < pingus.length; i++)
		{
			addEntity(pingus[i]);
		}

		return pingus;
	}

	// Moves the yeti to the middle of the update/render list.
	public final void lockYeti()
	{
		// Stays 0 if the yeti is not in the list.
		int yetiIndex = 0;
		// Index is taken before moving; the shift below assumes the yeti started at or before
		// the middle.
		int midIndex = entities.length / 2;
		for (int i = 0; i < entities.length; i++)
		{
			if (entities[i] == yeti)
			{
				yetiIndex = i;
			}
		}
		// Moves the entries after the yeti one slot left, then writes the yeti at midIndex. With
		// the yeti at 0 among 26 entries, entries 1 to 13 move to 0 to 12 and the yeti lands at
		// 13.
		for (int i = yetiIndex; i < midIndex; i++)
		{
			entities[i] = entities[i + 1];
		}
		entities[midIndex] = yeti;
	}

	public final void update(long frames)
	{
		for (int i = 0; i < entities.length; i++)
		{
			entities[i].update(frames);
		}
		camera.update(frames);
		// The sign moves only when the camera has moved, by the camera's step in the opposite
		// direction.
		if (camera.getCameraX() != camera.getPrevX())
		{
			signX -= camera.getCameraX() - camera.getPrevX();
			// Half the sign's width, converted from pixels to world units through scale.
			long halfSignWidth = FixedMath.divideFixed(FixedMath.toFixed(scale(signImage.getWidth(), bounds.width, widthScale)), FixedMath.toFixed(2));
			if (signX + halfSignWidth < camera.getCameraX())
			{
				// widthScale rounded down to a thousand, plus 1000. With widthScale 1500, the step
				// is 2000. With nextSpawnX at 1000, the sign goes to 1000 + 2000 * 1.84 = 4680 and
				// nextSpawnX becomes 3000.
				long spawnStep = FixedMath.toFixed(widthScale / 1000 * 1000 + 1000);
				signX = nextSpawnX + FixedMath.multiplyFixed(spawnStep, FixedMath.fromParts(1, 840));
				nextSpawnX += spawnStep;
			}
		}
	}

	public final void render(Graphics g)
	{
		// Saves the caller's clip, narrows it sideways to the stage, and restores it at the end.
		clipRect.set(g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight());
		g.setClip(bounds.left, clipRect.top, bounds.width, clipRect.height);
		camera.applyTransform(g);
		// The pop image is drawn only while the camera is before world x 1000.
		if (camera.getCameraX() < FixedMath.toFixed(1000))
		{
			g.drawImage(popImage, 0, bounds.top + popImage.getHeight() * 18 / 100, Graphics.TOP | Graphics.LEFT);
		}
		for (int i = 0; i < entities.length; i++)
		{
			entities[i].draw(g);
		}
		// Converts the sign's world x to pixels with scale(x, 1000, imageWidth).
		g.drawImage(signImage, Stage.scale((int)FixedMath.toWhole(signX), 1000, imageWidth), bounds.top + bounds.height, Graphics.BOTTOM | Graphics.HCENTER);
		g.setColor(0xff0000);
		// The label is (nextSpawnX - 1000) / 200 in whole units; 3000 shows 10.
		DigitFont.instance.drawText(g, Integer.toString(((int)FixedMath.toWhole(nextSpawnX) - 1000) / 200), Stage.scale((int)FixedMath.toWhole(signX), 1000, imageWidth), bounds.top + bounds.height - signImage.getHeight() * 45 / 100);
		camera.resetTransform(g);
		g.setClip(clipRect.left, clipRect.top, clipRect.width, clipRect.height);
	}

	// Adds an entity to the list.
	private void addEntity(Sprite entity)
	{
		// appendSprite returns the array that is stored back, so entities always refers to the
		// result.
		entities = ArrayUtil.appendSprite(entities, entity);
	}

	// Adds a pingu to the pingu list.
	private void addPingu(Pingu entity)
	{
		pingus = ArrayUtil.appendPingu(pingus, entity);
	}
}
