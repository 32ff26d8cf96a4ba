/*
 * Gives Scene implementations empty hooks for every lifecycle, update and render call, so a
 * subclass such as InfoScreen overrides only what it uses.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

/**
 * Do-nothing base scene; any key or command leaves the screen through goTo(BACK).
 */
public abstract class Screen
    implements Scene
{
    public void init()
    {
    }


    public void show()
    {
    }


    public void hide()
    {
    }


    public void dispose()
    {
    }


    public void update( long currentTime )
    {
    }


    public void render( Graphics graphics )
    {
    }


    /**
     * A subclass that scrolls or selects must override this, or any key leaves the screen.
     */
    public void onKey( int keyCode )
    {
        Director.instance.goTo( Director.BACK );
    }


    public void commandAction( Command command, Displayable displayable )
    {
        Director.instance.goTo( Director.BACK );
    }
}
