import javax.microedition.rms.RecordStore;

/**
 * Base of a table kept in a named record store; open loads its records, or creates them in a new
 * store.
 */
public abstract class Records
{
    private String name;
    private RecordStore store;


    /**
     * Only the name is kept here; getStore returns null until open succeeds.
     */
    public Records( String recordStoreName )
    {
        name = recordStoreName;
    }


    /**
     * Opens the store, creating it if needed; an empty store gets the default data.
     */
    public final void open()
        throws Exception
    {
        store = RecordStore.openRecordStore( name, true );
        if( store.getNumRecords() == 0 )
        {
            createDefaultData();
        }
        else
        {
            loadData();
        }
    }


    /**
     * After close getStore returns null again, so open must run before the store is used once
     * more.
     */
    public final void close()
        throws Exception
    {
        store.closeRecordStore();
        store = null;
    }


    public final RecordStore getStore()
    {
        return store;
    }


    public final String getName()
    {
        return name;
    }


    protected abstract void loadData()
        throws Exception;


    protected abstract void createDefaultData()
        throws Exception;


    protected abstract void updateData()
        throws Exception;
}
