/*
 * The lifecycle Director drives: init, show, per-frame update and render, keys, hide and dispose,
 * plus commands.
 */
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Graphics;

public interface Scene extends CommandListener
{
	public void init();

	public void show();

	public void hide();

	public void dispose();

	public void update(long frames);

	public void render(Graphics g);

	public void onKey(int keyCode);
}
