/*
 * Shows one full-screen text page, picked by mode: the high score table, help, or about, with text
 * from Strings. wrapText splits the text at newlines and then at spaces into lines that fit the
 * screen width. render draws them centered below the menu title panel and records how many fit,
 * which onKey uses to bound scrolling by lineOffset. show rebuilds the high score text on each
 * call and adds the Back command; that command or fire returns through Director.BACK.
 */
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public final class InfoScreen extends Screen
{
    private static final Command backCommand = new Command( Strings.lookup( "back" ), Command.BACK, 1 );

    private Vector lines;
    private int lineOffset;

    private String text;
    private String title;
    private int leftMargin;
    private int rightMargin;
    private int visibleLines;
    private int mode;


    public InfoScreen( int mode )
    {
        this.mode = mode;

        switch( mode )
        {
        // highscores
        case 1:
            text = "???";
            title = Strings.lookup( "highscores" );
            break;

        // help
        case 2:
            text = Strings.lookup( "how_to_play_text" );
            title = Strings.lookup( "how_to_play" );
            break;

        // about
        case 3:
            text = Strings.lookup( "about_text" );
            title = Strings.lookup( "about" );
            break;

        default:
            text = "???";
            title = "???";
            break;
        }

        lines = new Vector();

        wrapText( text );
    }


    public final void show()
    {
        lineOffset = 0;

        GameCanvas.instance.addCommand( backCommand );

        switch( mode )
        {
        // In mode 1 the text built here replaces the one set in the constructor, so the table is
        // current each time the screen opens.
        case 1:
            HighScores highscores = GameCanvas.instance.getHighScores();

            StringBuffer t = new StringBuffer();
            for( int i = 0; i < 5; i++ )
            {
                t.append( i + 1 ).append( '.' ).append( ' ' );

                String name = highscores.getNames()[ i ];
                // An empty name, as in a table built without defaults, is shown as the string for
                // yeti.
                if( name.length() == 0 )
                {
                    t.append( Strings.lookup( "yeti" ) );
                    t.append( '\n' );
                }
                else
                {
                    t.append( name ).append( '\n' );
                }

                int score = highscores.getScores()[ i ];
                // Scores are printed with two decimals: 1234 gives 12.34 and 1205 gives 12.05, the
                // check adding the missing zero.
                t.append( score / 100 ).append( '.' );
                if( score % 100 >= 0 && score % 100 < 10 )
                {
                    t.append( '0' );
                }
                t.append( score % 100 ).append( "\n\n" );
            }
            t.append( Strings.lookup( "ys_url" ) );

            text = t.toString();

            wrapText( text );
            break;
        }
    }


    public final void hide()
    {
        GameCanvas.instance.removeCommand( backCommand );
    }


    public final void render( Graphics g )
    {
        MenuScreen.drawBackground( g );
        MenuScreen.drawTitle( g, title );

        g.setColor( 0x00FFFFFF );

        int fontHeight = GameCanvas.smallFont.getHeight();
        int lineSpacing = Math.max( 1, fontHeight / 4 );

        int areaY = MenuScreen.panelY + MenuScreen.panelHeight + fontHeight * 2;
        int areaHeight = GameCanvas.screenHeight - areaY;

        // Saved for onKey, which uses it to stop scrolling; until the first render it is zero.
        visibleLines = areaHeight / ( fontHeight + lineSpacing );

        g.setClip( 0, areaY, GameCanvas.screenWidth, areaHeight );

        g.setFont( GameCanvas.smallFont );

        int scrollHeight = ( fontHeight + lineSpacing ) * lines.size();
        // Text shorter than the area is centered vertically and lineOffset has no effect; longer
        // text is shifted up by lineOffset rows.
        if( areaHeight > scrollHeight )
        {
            g.translate( 0, ( areaHeight - scrollHeight ) / 2 );
        }
        else
        {
            g.translate( 0, -lineOffset * ( fontHeight + lineSpacing ) );
        }

        for( int i = 0; i < lines.size(); i++ )
        {
            g.drawString( lines.elementAt( i ).toString(), GameCanvas.screenWidth / 2, areaY + i * ( fontHeight + lineSpacing ), Graphics.TOP | Graphics.HCENTER );
        }

        // Undoing the vertical translation and widening the clip again leaves the Graphics as
        // later drawing expects.
        g.translate( 0, -g.getTranslateY() );
        g.setClip( 0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight );
    }


    public final void onKey( int keyCode )
    {
        switch( GameCanvas.instance.getGameAction( keyCode ) )
        {
        case Canvas.UP:
            if( lineOffset > 0 )
            {
                lineOffset--;
            }
            break;

        case Canvas.DOWN:
            // Scrolling stops once the last line is in view.
            if( lineOffset < lines.size() - visibleLines )
            {
                lineOffset++;
            }
            break;

        case Canvas.FIRE:
            Director.instance.goTo( Director.BACK );
            break;
        }
    }


    public final void commandAction( Command command, Displayable displayable )
    {
        Director.instance.goTo( Director.BACK );
    }


    private void wrapText( String text )
    {
        lines.removeAllElements();

        // 3% of the width on each side; on a 240-pixel screen that is 7 pixels each, leaving 226
        // for text.
        leftMargin = GameCanvas.screenWidth * 3 / 100;
        rightMargin = GameCanvas.screenWidth * 3 / 100;

        int charStart = 0;
        int charEnd = -1;
        // The do-while gives empty text one empty line, and a trailing newline an empty last line.
        do
        {
            charStart = charEnd + 1;
            charEnd = text.indexOf( '\n', charStart );
            if( charEnd == -1 )
            {
                charEnd = text.length();
            }
            lines.addElement( text.substring( charStart, charEnd ) );
        }
        while( charEnd < text.length() );

        int lineIndex = 0;
        // Each line is removed and one or two put back at the same index; since the enumeration
        // walks the Vector by position, a remainder inserted after the current line is wrapped
        // again on the next turn.
        for( Enumeration e = lines.elements(); e.hasMoreElements(); lineIndex++ )
        {
            String line = e.nextElement().toString().trim();

            StringBuffer wrapped = new StringBuffer();
            String prevLine = wrapped.toString();

            charStart = 0;
            charEnd = -1;
            // Words are added with a trailing space until the line runs out or the buffer reaches
            // the width limit; prevLine keeps the text before the last word.
            while( charEnd < line.length() && GameCanvas.smallFont.stringWidth( wrapped.toString() ) < GameCanvas.screenWidth - leftMargin - rightMargin )
            {
                charStart = charEnd + 1;
                charEnd = line.indexOf( ' ', charStart );
                if( charEnd == -1 )
                {
                    charEnd = line.length();
                }

                prevLine = wrapped.toString();
                wrapped.append( line.substring( charStart, charEnd ) );
                wrapped.append( ' ' );
            }

            lines.removeElementAt( lineIndex );
            // All words fit, so the whole buffer becomes the line.
            if( charEnd >= line.length() && GameCanvas.smallFont.stringWidth( wrapped.toString() ) < GameCanvas.screenWidth - leftMargin - rightMargin )
            {
                lines.insertElementAt( wrapped, lineIndex );
            }
            else if( prevLine.trim().length() == 0 )
            {
                // The first word alone is too wide, so it stays on its own line and any text after
                // it moves to the next line.
                lines.insertElementAt( wrapped, lineIndex );
                if( charEnd < line.length() - 1 )
                {
                    String rest = line.substring( charEnd + 1 );
                    if( rest.length() > 0 )
                    {
                        lines.insertElementAt( rest, lineIndex + 1 );
                    }
                }
            }
            else
            {
                // Otherwise the words that fit stay and the overflowing word starts the next line.
                lines.insertElementAt( prevLine.trim(), lineIndex );

                String rest = line.substring( charStart );
                if( rest.length() > 0 )
                {
                    lines.insertElementAt( rest, lineIndex + 1 );
                }
            }
        }
    }
}
