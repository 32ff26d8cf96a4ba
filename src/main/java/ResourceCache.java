/*
 * A process-wide cache of loaded resources, keyed by path in one Hashtable. loadImage and
 * loadMusic load from the classpath root ("/" + path) only on a miss and return the same object
 * afterwards. put stores generated images, and remove drops entries.
 */
import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public final class ResourceCache
{
	public static final ResourceCache instance =
		new ResourceCache();

	private Hashtable cache;

	public final Image loadImage(String path) throws IOException
	{
		Image img = (Image) cache.get(path);
		if (img == null)
		{
			img = Image.createImage("/" + path);
			cache.put(path, img);
		}
		return img;
	}

	public final MusicPlayer loadMusic(String path) throws IOException
	{
		MusicPlayer player = (MusicPlayer) cache.get(path);
		if (player == null)
		{
			player = MusicPlayer.load("/" + path);
			cache.put(path, player);
		}
		return player;
	}

	public final void put(String path, Object o)
	{
		cache.put(path, o);
	}

	public final Object remove(String path)
	{
		return cache.remove(path);
	}

	private ResourceCache()
	{
		cache = new Hashtable();
	}
}
