/*
 * Draws and drives three list menus: main, paused game and options, chosen by the kind passed in.
 * The constructor turns string keys into display strings through Strings.lookup. onKey moves the
 * selection and, on FIRE, maps the chosen string to a Director.goTo call or a sound toggle. The
 * soft-key commands that show adds and hide removes map to the same moves. render scrolls the list
 * so the selection stays in a fixed row, and drawBackground and drawTitle are public statics.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public final class MenuScreen extends Screen
{
	/**
	 * Computed once at class load from the bold medium font and the screen size. The title panel
	 * sits half a line down, is 1.75 lines tall, and runs one pixel past each screen edge (x -1,
	 * width +2).
	 */
	public static final int panelY = GameCanvas.boldMediumFont.getHeight() / 2;
	public static final int panelWidth = GameCanvas.screenWidth + 2;
	public static final int panelHeight = GameCanvas.boldMediumFont.getHeight() * 7 / 4;
	/**
	 * Items start at 15% of the width and are 90% wide, so they run 5% past the right edge.
	 */
	public static final int itemX = GameCanvas.screenWidth * 15 / 100;
	public static final int headerY = panelY;
	public static final int itemWidth = GameCanvas.screenWidth * 90 / 100;
	public static final int itemHeight = panelHeight;
	/**
	 * Centres one line in a panel, plus one pixel; with a font 16 high, the panel is 28 and the
	 * padding is 7. textX reuses it, so the left padding equals the top padding.
	 */
	public static final int textBaseline = (panelHeight - GameCanvas.boldMediumFont.getHeight()) / 2 + 1;
	public static final int textX = textBaseline;
	/**
	 * Static and shared by all menus; which ones are added depends on kind.
	 */
	private static final Command continueCommand = new Command(Strings.lookup("continue"), Command.ITEM, 2);
	private static final Command startCommand = new Command(Strings.lookup("start"), Command.ITEM, 2);
	private static final Command quitCommand = new Command(Strings.lookup("quit"), Command.EXIT, 1);
	private static final Command backCommand = new Command(Strings.lookup("back"), Command.BACK, 1);

	private int kind;
	/**
	 * Holds display strings, not keys, so FIRE compares against looked-up strings.
	 */
	private Vector items;
	/**
	 * Starts at 0 and stays within 0 to items.size() - 1.
	 */
	private int selected;
	private String title;

	public static final void drawBackground(Graphics g)
	{
		g.setColor(0x132744);
		g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		// Two circles are centred on the top-left corner, with diameters of 60% and 40% of the
		// shorter screen side, so only their quarters show.
		int d = Math.min(GameCanvas.screenWidth, GameCanvas.screenHeight) * 60 / 100;
		g.setColor(0x405C7C);
		g.fillArc(-d / 2, -d / 2, d, d, 0, 360);
		d = Math.min(GameCanvas.screenWidth, GameCanvas.screenHeight) * 40 / 100;
		g.setColor(0x779CC0);
		g.fillArc(-d / 2, -d / 2, d, d, 0, 360);
	}

	public static final void drawTitle(Graphics g, String title)
	{
		g.setColor(0x000000);
		g.fillRect(-1, panelY, panelWidth, panelHeight);
		g.setColor(0xFFFFFF);
		g.drawRect(-1, panelY, panelWidth, panelHeight);
		g.setColor(0xffffff);
		g.setFont(GameCanvas.boldMediumFont);
		g.drawString(title, -1 + textX, panelY + textBaseline, Graphics.TOP | Graphics.LEFT);
		try
		{
			// Right-aligned textX in from the screen edge, with its top at 80% of the panel
			// height, so it hangs below the panel.
			g.drawImage(ResourceCache.instance.loadImage("popstars.png"), GameCanvas.screenWidth - textX, panelY + panelHeight * 80 / 100, Graphics.TOP | Graphics.RIGHT);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public MenuScreen(int kind)
	{
		this.kind = kind;
		String[] itemStrings;
		switch (kind)
		{
		case Director.MENU_MAIN:
			title = Strings.lookup("ys_title");
			itemStrings = new String[] { "new_game", "highscores", "options", "how_to_play", "about", "quit" };
			break;
		case Director.MENU_GAME_PAUSED:
			title = Strings.lookup("ys_title");
			itemStrings = new String[] { "continue", "new_game", "highscores", "options", "how_to_play", "about", "quit" };
			break;
		case Director.MENU_OPTIONS:
			title = Strings.lookup("options");
			// The first option shows the current setting: sound_on while music is on.
			itemStrings = new String[] { GameScreen.musicOn
					? "sound_on"
					: "sound_off", "back" };
			break;
		default:
			title = "???";
			itemStrings = new String[0];
			break;
		}
		items = new Vector();
		setItems(itemStrings);
	}

	public final void show()
	{
		switch (kind)
		{
		case Director.MENU_MAIN:
			GameCanvas.instance.addCommand(startCommand);
			GameCanvas.instance.addCommand(quitCommand);
			break;
		case Director.MENU_GAME_PAUSED:
			GameCanvas.instance.addCommand(continueCommand);
			GameCanvas.instance.addCommand(quitCommand);
			break;
		case Director.MENU_OPTIONS:
			GameCanvas.instance.addCommand(backCommand);
			// Director updates previousId before show, so the back command here returns to the
			// menu that opened options.
			Director.instance.setReturnId(Director.instance.getPreviousId());
			break;
		}
	}

	public final void hide()
	{
		switch (kind)
		{
		case Director.MENU_MAIN:
			GameCanvas.instance.removeCommand(startCommand);
			GameCanvas.instance.removeCommand(quitCommand);
			break;
		case Director.MENU_GAME_PAUSED:
			GameCanvas.instance.removeCommand(continueCommand);
			GameCanvas.instance.removeCommand(quitCommand);
			break;
		case Director.MENU_OPTIONS:
			GameCanvas.instance.removeCommand(backCommand);
			break;
		}
	}

	public final void render(Graphics g)
	{
		drawBackground(g);
		drawTitle(g, title);

		int x = itemX;
		int y = headerY;
		int w = itemWidth;
		int h = itemHeight;

		g.setFont(GameCanvas.boldMediumFont);
		int margin = GameCanvas.boldMediumFont.getHeight();
		// The list starts one line below the title panel; everything above it is clipped away.
		int top = y + h + margin;
		int listHeight = GameCanvas.screenHeight - top;

		g.setClip(0, top, GameCanvas.screenWidth, listHeight);
		// Shifts the list up by whole rows for the current selection, so the selected item always
		// lands in row selectedRow. With 4 rows that is row 3 (counted from 0); with 2 rows, 2 is
		// clamped to 1.
		g.translate(0, -selected * (h + margin));

		int rows = listHeight / (h + margin);
		int selectedRow = rows / 2 + 1;
		if (selectedRow >= rows)
		{
			selectedRow = rows - 1;
		}
		for (int i = 0; i < items.size(); i++)
		{
			int itemY = top + selectedRow * (h + margin) + i * (h + margin);
			if (i == selected)
			{
				//draw selection.
				g.setColor(0x779CC0);
				g.fillRect(x, itemY, w, h);
				g.setColor(0xFFFFFF);
				g.drawRect(x, itemY, w, h);
				g.setColor(0x000000);
				g.drawLine(x, itemY + h, GameCanvas.screenWidth, itemY + h);
				g.setColor(0xffffff);
				try
				{
					// The clip is widened to the whole screen in translated coordinates so the
					// yeti picture can rise above its row. finally puts the list clip back, also
					// in translated coordinates.
					g.setClip(0, -g.getTranslateY(), GameCanvas.screenWidth, GameCanvas.screenHeight);
					// Spreads the items over pictures 0 to 6. With 6 items, selection 0 gives 7/6
					// - 1 = 0 and selection 5 gives 6; with 2 items, the pictures are 2 and 6. If
					// loading fails, no picture is drawn.
					g.drawImage(ResourceCache.instance.loadImage("yeti_drive_" + ((selected + 1) * 7 / items.size() - 1) + ".png"), x + w, itemY + h, Graphics.BOTTOM | Graphics.RIGHT);
				}
				catch (Exception e)
				{
				}
				finally
				{
					g.setClip(0, -g.getTranslateY() + top, GameCanvas.screenWidth, listHeight);
				}
			}
			else
			{
				// draw unselected background.
				g.setColor(0x405C7C);
				g.fillRect(x, itemY, w, h);
				g.setColor(0x779CC0);
			}
			g.drawString(items.elementAt(i).toString(), x + textX, itemY + textBaseline, Graphics.TOP | Graphics.LEFT);
		}

		// Undoes the translation and restores the full-screen clip for later drawing.
		g.translate(0, -g.getTranslateY());
		g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
	}

	public final void onKey(int keyCode)
	{
		// Keys are read as game actions, so the device's own mapping decides UP, DOWN and FIRE;
		// the selection stops at both ends without wrapping.
		switch (GameCanvas.instance.getGameAction(keyCode))
		{
		case Canvas.UP:
			if (selected > 0)
			{
				selected--;
			}
			break;
		case Canvas.DOWN:
			if (selected < items.size() - 1)
			{
				selected++;
			}
			break;
		case Canvas.FIRE:
		{
			// Matched by reference (==) against Strings.lookup results, the same call setItems
			// used to fill the list.
			Object item = items.elementAt(selected);
			if (item == Strings.lookup("new_game"))
			{
				Director.instance.goTo(Director.GAME);
			}
			else
			if (item == Strings.lookup("highscores"))
			{
				Director.instance.goTo(Director.HIGHSCORES);
			}
			else
			if (item == Strings.lookup("options"))
			{
				Director.instance.goTo(Director.OPTIONS);
			}
			else
			if (item == Strings.lookup("how_to_play"))
			{
				Director.instance.goTo(Director.HOWTO);
			}
			else
			if (item == Strings.lookup("about"))
			{
				Director.instance.goTo(Director.ABOUT);
			}
			else
			if (item == Strings.lookup("quit"))
			{
				Director.instance.goTo(Director.QUIT);
			}
			else
			if (item == Strings.lookup("sound_off"))
			{
				// Toggling rebuilds the list with the other label, while selected keeps its index,
				// which still points at the sound item.
				GameScreen.musicOn = true;
				refreshSoundItem();
			}
			else
			if (item == Strings.lookup("sound_on"))
			{
				GameScreen.musicOn = false;
				refreshSoundItem();
			}
			else
			if (item == Strings.lookup("back"))
			{
				Director.instance.goTo(Director.BACK);
			}
			else
			if (item == Strings.lookup("continue"))
			{
				Director.instance.goTo(Director.GAME_RESUME);
			}
		}
			break;
		}
	}

	public final void commandAction(Command c, Displayable d)
	{
		if (c == continueCommand)
		{
			Director.instance.goTo(Director.GAME_RESUME);
		}
		else
		if (c == startCommand)
		{
			Director.instance.goTo(Director.GAME);
		}
		else
		if (c == quitCommand)
		{
			Director.instance.goTo(Director.QUIT);
		}
		else
		if (c == backCommand)
		{
			Director.instance.goTo(Director.BACK);
		}
	}

	private void refreshSoundItem()
	{
		setItems(new String[] { GameScreen.musicOn
				? "sound_on"
				: "sound_off", "back" });
	}

	/**
	 * Empties the same Vector in place, so the items reference never changes.
	 */
	private void setItems(String[] newItems)
	{
		items.removeAllElements();
		for (int i = 0; i < newItems.length; i++)
		{
			items.addElement(Strings.lookup(newItems[i]));
		}
	}
}
