/*
 * Plays one round. A key press starts the yeti's run, and each later press while the yeti is low
 * enough fills one of ten markers; when the yeti reaches state 6, the score is checked against the
 * high scores. init builds the stage, yeti and pingus and paints a layered backdrop into a cached
 * image that render draws every frame. state is 0 waiting, 1 running, 2 finished, and 3 finished
 * with a new high score; keys and the start command move between them.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreen extends Screen
{
	/**
	 * Shared with the options menu and read on every show and hide.
	 */
	public static boolean musicOn = true;
	/**
	 * Set by Director after nickname entry and saved with any high score.
	 */
	public static String playerName = Strings.lookup("yeti");

	/**
	 * Static, so every GameScreen shares these; show adds them and hide removes them.
	 */
	private static final Command startCommand = new Command(Strings.lookup("start"), Command.ITEM, 2);
	private static final Command backCommand = new Command(Strings.lookup("back"), Command.BACK, 1);

	private int state;
	private Stage stage;
	private Yeti yeti;
	private Image popImage;
	/**
	 * The number of red markers, from 0 to 10.
	 */
	private int filledCount;
	/**
	 * Stored in hundredths: 105 is shown as 1.05.
	 */
	private long score;
	/**
	 * The width of "99", reserved to the right of the decimal point so the point stays fixed while
	 * the digits change.
	 */
	private int scoreWidth;
	/**
	 * Fixed-point x of the scrolling high-score text. Long.MAX_VALUE means not placed yet, and
	 * render then sets it to the right screen edge.
	 */
	private long textX;
	private long textY;
	public static String musicError = "empty";

	public void init()
	{
		try
		{
			popImage = ResourceCache.instance.loadImage("stage_pop.png");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		filledCount = 0;
		score = 0;
		scoreWidth = GameCanvas.boldMediumFont.stringWidth("99");

		// The stage spans the full width and the bottom 133% of the pop image's height. For
		// example, an image 90 high on a screen 320 high gives a top of 320 - 119 = 201 and a
		// height of 119.
		stage = new Stage(new Rect(0, GameCanvas.screenHeight - popImage.getHeight() * 133 / 100, GameCanvas.screenWidth, GameCanvas.screenHeight - (GameCanvas.screenHeight - popImage.getHeight() * 133 / 100)));
		Stage.imageWidth = popImage.getWidth();
		// heightScale = imageHeight * 1000 / stageHeight and widthScale = 1000 * stageWidth /
		// imageWidth. Both must be set before spawnPingus, which uses widthScale for its x range.
		Stage.heightScale = Stage.scale(popImage.getHeight(), stage.getBounds().getHeight(), 1000);
		Stage.widthScale = Stage.scale(1000, Stage.imageWidth, stage.getBounds().getWidth());
		// Drops the old backdrop before a new full-screen image is allocated, so the two are not
		// both held.
		ResourceCache.instance.remove("background.png");
		System.gc();

		Image bgImage = Image.createImage(GameCanvas.screenWidth, GameCanvas.screenHeight);
		Graphics g = bgImage.getGraphics();
		textY = FixedMath.toFixed(stage.getBounds().getTop() + popImage.getHeight() * 68 / 100);
		// The backdrop bands are placed in percent of screen height around the text line: a sky
		// gradient, a solid band, a darker band five percent tall, then two gradients down to the
		// bottom.
		int y = stage.getBounds().getTop() + popImage.getHeight() * 68 / 100;
		y = y * 100 / GameCanvas.screenHeight;
		int[] stops = new int[] { 0, y - 5, y, y + 5, y + 25, 100 };
		GameCanvas.fillGradient(g, 0, GameCanvas.screenWidth, GameCanvas.screenHeight * stops[0] / 100, GameCanvas.screenHeight * stops[1] / 100, 0xE4, 0xEC, 0xE3, 0x25, 0x55, 0x85, true);
		g.setColor(0x25, 0x55, 0x85);
		g.fillRect(0, GameCanvas.screenHeight * stops[1] / 100, GameCanvas.screenWidth, GameCanvas.screenHeight * (stops[2] - stops[1]) / 100);
		g.setColor(0x13, 0x27, 0x44);
		g.fillRect(0, GameCanvas.screenHeight * stops[2] / 100, GameCanvas.screenWidth, GameCanvas.screenHeight * (stops[3] - stops[2]) / 100);
		GameCanvas.fillGradient(g, 0, GameCanvas.screenWidth, GameCanvas.screenHeight * (stops[3] - 1) / 100, GameCanvas.screenHeight * stops[4] / 100, 0x13, 0x27, 0x44, 0x71, 0x95, 0xB8, true);
		GameCanvas.fillGradient(g, 0, GameCanvas.screenWidth, GameCanvas.screenHeight * stops[4] / 100, GameCanvas.screenHeight * stops[5] / 100, 0x71, 0x95, 0xB8, 0x38, 0x53, 0x72, true);
		ResourceCache.instance.put("background.png", bgImage);

		yeti = stage.newYeti();
		yeti.setLeft(0);
		// The yeti starts at the left edge at world height 510.
		yeti.setPositionY(FixedMath.toFixed(510));

		stage.spawnPingus();
		// Must run after spawnPingus, because it reorders the full entity list that now holds the
		// yeti and every pingu.
		stage.lockYeti();
		// Waits for a key before the run starts.
		state = 0;
	}

	public void show()
	{
		try
		{
			if (musicOn)
			{
				// The player is cached by path, so hide stops the same player that show started.
				MusicPlayer music = ResourceCache.instance.loadMusic(
						"music.mid"
					);
				music.play();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		GameCanvas.instance.addCommand(startCommand);
		GameCanvas.instance.addCommand(backCommand);
		// BACK from the game leads to the pause menu.
		Director.instance.setReturnId(Director.MENU_GAME);
	}

	public void hide()
	{
		try
		{
			if (musicOn)
			{
				MusicPlayer music = ResourceCache.instance.loadMusic(
						"music.mid"
					);
				music.stop();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		GameCanvas.instance.removeCommand(startCommand);
		GameCanvas.instance.removeCommand(backCommand);
	}

	public void commandAction(Command c, Displayable d)
	{
		if (c == startCommand)
		{
			setState(0);
		}
		else
		{
			// Any command other than start counts as back; these two are the only ones added.
			Director.instance.goTo(Director.BACK);
		}
	}

	public void update(long delta)
	{
		switch (state)
		{
		case 1:
			// Score is distance past x = 1000 divided by two, kept in hundredths: at x = 1200, 200
			// / 2 = 100 shows as "1.00".
			score = FixedMath.divideFixed(yeti.getPositionX() - FixedMath.toFixed(1000), FixedMath.toFixed(2));
			// Distances before x = 1000 are clamped to 0, so the score never shows as negative.
			score = Math.max((int) FixedMath.toWhole(score), 0);
			if (yeti.getState() == 6)
			{
				setState(2);
			}
		// State 1 falls through here, so the text-scroll step also runs while the yeti is running.
		case 3:
			if (textX != Long.MAX_VALUE)
			{
				// fromParts(0, -40) is -40, so the text moves 0.04 pixels left per delta unit; a
				// delta of 50 moves it 2 pixels.
				textX += FixedMath.fromParts(0, -40) * delta;
			}
			break;
		}

		// The stage updates in every state, including waiting and finished.
		stage.update(delta);
	}

	public void render(Graphics g)
	{
		try
		{
			g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
			g.drawImage(ResourceCache.instance.loadImage("background.png"), 0, 0, Graphics.TOP | Graphics.LEFT);
			// Ten circles with half-size gaps take about two thirds of the width. At a width of
			// 240, circleSize is 10 and border is 5, and the last circle ends at x 150.
			int circleSize = GameCanvas.screenWidth * 2 / 3 / 15;
			int border = circleSize / 2;
			for (int i = 0; i < 10; i++)
			{
				// Markers below filledCount are red; the rest are green.
				if (i >= filledCount)
				{
					g.setColor(0x009900);
				}
				else
				{
					g.setColor(0xFF1A1A);
				}
				g.fillArc(border + (circleSize + border) * i, border, circleSize, circleSize, 0, 360);
				g.setColor(0x000000);
				g.drawArc(border + (circleSize + border) * i, border, circleSize, circleSize, 0, 360);
			}
			g.setColor(0xFF1A1A);
			g.setFont(GameCanvas.boldMediumFont);
			// The whole part is right-aligned up to a fixed x, and the hundredths are left-aligned
			// from it and padded to two digits: 105 draws "1." then "05".
			g.drawString(Long.toString(score / 100) + '.', GameCanvas.screenWidth - border - scoreWidth, border, Graphics.TOP | Graphics.RIGHT);
			g.drawString((score % 100 < 10 ? "0" : "") + Long.toString(score % 100), GameCanvas.screenWidth - border - scoreWidth, border, Graphics.TOP | Graphics.LEFT);
			if (state == 3)
			{
				if (textX == Long.MAX_VALUE)
				{
					// The first frame in state 3 puts the text at the right edge; update then
					// scrolls it left.
					textX = FixedMath.toFixed(GameCanvas.screenWidth);
				}
				g.setColor(0xFFE271);
				g.drawString(Strings.lookup("new_highscore"), (int) FixedMath.toWhole(textX), (int) FixedMath.toWhole(textY), Graphics.BOTTOM | Graphics.LEFT);
			}
			// The stage is drawn after the backdrop and the HUD.
			stage.render(g);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void onKey(int keyCode)
	{
		System.out.println("KEY");
		switch (state)
		{
		case 0:
			// Any key starts the run.
			setState(1);
			break;
		case 1:
			// Only counts while the yeti is at or past Yeti.triggerY; after ten presses the
			// yeti gets state 5.
			if (filledCount < 10 && yeti.getPositionY() >= Yeti.triggerY)
			{
				filledCount++;
				yeti.setState(3);
				if (filledCount >= 10)
				{
					yeti.setState(5);
				}
			}
			break;
		case 2:
		case 3:
			// Any key after a finished round restarts it through init.
			setState(0);
			break;
		}
	}

	private void setState(int newState)
	{
		state = newState;
		switch (state)
		{
		case 0:
			// init rebuilds the stage and yeti and resets the counters.
			init();
			break;
		case 1:
			yeti.setState(1);
			break;
		case 2:
			// If isHighScore throws, the result counts as no high score and the state stays 2.
			HighScores scores = GameCanvas.instance.getHighScores();
			boolean highScore = false;
			try
			{
				highScore = scores.isHighScore((int) score);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			if (highScore)
			{
				try
				{
					scores.addScore((int) score, playerName);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				// This enters state 3 (which sets textX) and returns. Case 2 then falls through
				// into case 3, which resets textX again, so the final state is 3 with a high score
				// and 2 without.
				setState(3);
			}
		case 3:
			textX = Long.MAX_VALUE;
			break;
		}
	}
}
