/*
 * Keeps a five-place table of names and scores, best first, and saves it in the record store of
 * the Records base class, one record per place holding an int score followed by a UTF name. The
 * constructor fills the table from defaults. createDefaultData appends the five records, loadData
 * reads record i + 1 into place i, and updateData rewrites them in the same order. load and
 * addScore bracket their work with open and close, and load itself does nothing between the two.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public final class HighScores extends Records
{
    private String[] names;
    private int[] scores;


    public HighScores( String recordStoreName, String defaultName, int defaultScores[] )
    {
        super( recordStoreName );

        initialize( defaultName, defaultScores );
    }


    public final void load()
        throws Exception
    {
        try
        {
            open();
            if( getStore() != null )
            {
                close();
            }
        }
        catch( Exception e )
        {
            throw new Exception( "Error loading Highscores " + e );
        }
    }


    public final int[] getScores()
    {
        return scores;
    }


    public final String[] getNames()
    {
        return names;
    }


    public final void addScore( int score, String name )
        throws Exception
    {
        try
        {
            // Places run best first, so the first place whose score the new one matches or beats
            // is its rank, and a tie puts the newcomer above. Example: {500,400,300,200,100} plus
            // 300 becomes {500,400,300,300,200}. A score below all five changes nothing and never
            // opens the store.
            for( int i = 0; i < names.length; i++ )
            {
                if( score >= scores[ i ] )
                {
                    open();

                    // Shifting from the bottom up drops the fifth entry and frees place i.
                    for( int j = names.length - 1; j > i; j-- )
                    {
                        scores[ j ] = scores[ j - 1 ];
                        names[ j ] = names[ j - 1 ];
                    }
                    scores[ i ] = score;
                    names[ i ] = name;

                    updateData();
                    if( getStore() != null )
                    {
                        close();
                    }

                    return;
                }
            }
        }
        catch( Exception e )
        {
            throw new Exception( getName() + "::updateScores::" + e );
        }
        finally
        {
            // A write that failed leaves the store open.
            if( getStore() != null )
            {
                close();
            }
        }
    }


    public final boolean isHighScore( int score )
        throws Exception
    {
        try
        {
            // The loop does not stop early: the result is true when score reaches any entry, which
            // in a best-first table means the fifth.
            boolean result = false;

            for( int i = 0; i < names.length; i++ )
            {
                if( score >= scores[ i ] )
                {
                    result = true;
                }
            }

            return result;
        }
        catch( Exception e )
        {
            throw new Exception( getName() + "::isHighScore::" + e );
        }
    }


    protected final void loadData()
        throws Exception
    {
        try
        {
            for( int i = 0; i < names.length; i++ )
            {
                // Record IDs i + 1 match the order in which createDefaultData adds records, the
                // first ID in a new store being 1.
                byte[] bytes = getStore().getRecord( i + 1 );
                DataInputStream stream = new DataInputStream( new ByteArrayInputStream( bytes, 0, bytes.length ) );
                scores[ i ] = stream.readInt();
                names[ i ] = stream.readUTF();
            }
        }
        catch( Exception e )
        {
            throw new Exception( getName() + "::loadData::" + e );
        }
    }


    protected final void createDefaultData()
        throws Exception
    {
        try
        {
            for( int i = 0; i < names.length; i++ )
            {
                // 12 is only a starting capacity; the stream grows for longer names.
                ByteArrayOutputStream byteStream = new ByteArrayOutputStream( 12 );
                DataOutputStream dataStream = new DataOutputStream( byteStream );
                dataStream.writeInt( scores[ i ] );
                dataStream.writeUTF( names[ i ] );
                dataStream.flush();
                dataStream.close();

                byte[] bytes = byteStream.toByteArray();
                getStore().addRecord( bytes, 0, bytes.length );
            }
        }
        catch( Exception e )
        {
            throw new Exception( getName() + "::createDefaultData::" + e );
        }
    }


    protected final void updateData()
        throws Exception
    {
        try
        {
            for( int i = 0; i < names.length; i++ )
            {
                ByteArrayOutputStream byteStream = new ByteArrayOutputStream( 12 );
                DataOutputStream dataStream = new DataOutputStream( byteStream );
                dataStream.writeInt( scores[ i ] );
                dataStream.writeUTF( names[ i ] );
                dataStream.flush();
                dataStream.close();

                byte[] bytes = byteStream.toByteArray();
                // setRecord overwrites existing IDs 1 to 5, so the records added by
                // createDefaultData must already be there.
                getStore().setRecord( i + 1, bytes, 0, bytes.length );
            }
        }
        catch( Exception e )
        {
            throw new Exception( getName() + "::updateData::" + e );
        }
    }


    private void initialize( String defaultName, int[] defaultScores )
    {
        names = new String[ 5 ];
        scores = new int[ 5 ];

        // Defaults are used only when both are given and there are exactly five scores; otherwise
        // every place gets an empty name and zero.
        if( defaultName == null || defaultScores == null ||
            defaultScores.length != 5 )
        {
            for( int i = 0; i < 5; i++ )
            {
                names[ i ] = "";
                scores[ i ] = 0;
            }
        }
        else
        {
            // Scores are copied into this object's own array, so addScore never changes the
            // caller's array; all five places share defaultName.
            for( int i = 0; i < 5; i++ )
            {
                names[ i ] = defaultName;
                scores[ i ] = defaultScores[ i ];
            }
        }
    }
}
