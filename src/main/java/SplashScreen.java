/*
 * Shows one image centred on a solid colour for a fixed time, then leaves through BACK to nickname
 * entry, which show sets as the return target.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashScreen extends Screen
{
	private Image splashImage;
	private int backgroundColor;
	private int durationMs;
	private int elapsedMs;

	public SplashScreen(String splashImagePath,
			int backgroundColor,
			int durationMs)
	{
		try
		{
			splashImage = ResourceCache.instance.loadImage(splashImagePath);
			// Removed from the cache at once, so only this screen keeps the image.
			ResourceCache.instance.remove(splashImagePath);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		this.backgroundColor = backgroundColor;
		this.durationMs = durationMs;
	}

	public final void show()
	{
		Director.instance.setReturnId(Director.ENTER_NICK);
	}

	public final void update(long frames)
	{
		// A negative duration keeps the splash up until something else changes the screen.
		if (durationMs >= 0)
		{
			// Adds each call's value, so 3000 is reached after frames that sum to 3000.
			elapsedMs += frames;
			if (elapsedMs >= durationMs)
			{
				Director.instance.goTo(Director.BACK);
			}
		}
	}

	public final void render(Graphics g)
	{
		g.setColor(backgroundColor);
		g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		if (splashImage != null)
		{
			g.drawImage(splashImage,
					GameCanvas.screenWidth / 2,
					GameCanvas.screenHeight / 2,
					Graphics.VCENTER | Graphics.HCENTER);
		}
	}
}
