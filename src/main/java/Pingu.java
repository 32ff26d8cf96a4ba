/*
 * Sprite that dances until the yeti comes near, then bends, choosing its bend frame from how high
 * the yeti is. The constructor loads six dance and three bend frames and starts in state 1 by way
 * of state 0. update checks the yeti each frame. In state 1 it also moves the sprite forward once
 * it leaves the camera's left edge, and states 1 and 2 switch between each other using the same
 * distance and height tests.
 */
import javax.microedition.lcdui.Graphics;

public final class Pingu extends Sprite
{
    private Animation danceAnimation;
    private Animation bendAnimation;


    public Pingu( Stage levelStage, int zIndex )
    {
        super( levelStage, zIndex );

        flags = Graphics.TOP | Graphics.HCENTER;

        try
        {
            danceAnimation = new Animation( levelStage, this, 100, true );
            for( int i = 0; i < 6; i++ )
            {
                // Frame numbers are written as two digits, so the files run from
                // pingu_dance_00.png to pingu_dance_05.png.
                danceAnimation.addFrame( ResourceCache.instance.loadImage( "pingu_dance_" + Integer.toString( i / 10 ) + Integer.toString( i % 10 ) + ".png" ) );
            }

            bendAnimation = new Animation( levelStage, this, 100, true );
            for( int i = 0; i < 3; i++ )
            {
                bendAnimation.addFrame( ResourceCache.instance.loadImage( "pingu_bend_" + Integer.toString( i / 10 ) + Integer.toString( i % 10 ) + ".png" ) );
            }
        }
        catch( Exception e )
        {
            // A failed image load is only printed, and construction goes on.
            e.printStackTrace();
        }

        setState( 0 );
    }


    public void setState( int state )
    {
        super.setState( state );

        switch( state )
        {
        case 0:
            // State 0 passes straight on to the dance: the nested call hands 1 to super.setState
            // as well.
            setState( 1 );
            break;

        // dancing
        case 1:
            animation = danceAnimation;
            animation.randomizeFrame();
            break;

        // bending to throw the yeti
        case 2:
            animation = bendAnimation;
            // Paused because update picks the bend frame itself from the yeti's height.
            animation.setPaused( true );
            break;

        default:
            break;
        }
    }


    public void update( long currentTime )
    {
        super.update( currentTime );

        Sprite yeti = world.getYeti();
        // Yeti height relative to Yeti.triggerY in fixed point; larger than -150 units means the
        // yeti is low enough to catch.
        long yetiJumpOffset = yeti.getPositionY() - Yeti.triggerY;

        switch( state )
        {
        case 1:
            // Once fully left of the camera, the pingu jumps forward by its half width plus
            // one scaled unit, staying in sight.
            if( getLeft() + getWidth() < world.getCamera().getCameraX() )
            {
                setLeft( getLeft() + getWidth() + FixedMath.toFixed( Stage.widthScale ) );
            }
            else
            {
                long pinguX = getPositionX();
                long yetiX = yeti.getPositionX();
                long yetiWidth = yeti.getWidth();
                // Bending starts when the yeti is within a third of its width horizontally, above
                // the -150 cutoff and not in state 6; with a yeti 60 units wide that is 20 units
                // either way.
                if( Math.abs( yetiX - pinguX ) <= yetiWidth / 3
                    && yetiJumpOffset > FixedMath.toFixed( -150 ) && yeti.getState() != 6 )
                {
                    setState( 2 );
                }
            }
            break;

        case 2:
            long pinguX = getPositionX();
            long yetiX = yeti.getPositionX();
            long yetiWidth = yeti.getWidth();
            if( yetiJumpOffset <= FixedMath.toFixed( -150 ) || Math.abs( yetiX - pinguX ) > yetiWidth / 3
                || yeti.getState() == 6 )
            {
                setState( 1 );
                // The dance keeps the random frame it starts on.
                break;
            }

            // Frames go 0 below -100, 1 from -100 up to 0, and 2 from 0 up.
            if( yetiJumpOffset < FixedMath.toFixed( -100 ) )
            {
                animation.setFrameIndex( 0 );
            }
            else if( yetiJumpOffset < FixedMath.toFixed( 0 ) )
            {
                animation.setFrameIndex( 1 );
            }
            else if( yetiJumpOffset >= FixedMath.toFixed( 0 ) )
            {
                animation.setFrameIndex( 2 );
            }
            break;

        default:
            break;
        }
    }
}
