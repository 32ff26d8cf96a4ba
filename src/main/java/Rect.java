/**
 * Plain rectangle in pixels: the stage's bounds and a saved clip.
 */
public final class Rect
{
	public int left;
	public int top;
	public int width;
	public int height;

	public Rect()
	{
	}

	/**
	 * x and y are stored as left and top, so getX returns left and getY and getTop both return
	 * top.
	 */
	public Rect(int x, int y, int width, int height)
	{
		set(x, y, width, height);
	}

	public final void set(int x, int y, int width, int height)
	{
		this.left = x;
		this.top = y;
		this.width = width;
		this.height = height;
	}

	public final int getX()
	{
		return left;
	}

	public final int getY()
	{
		return top;
	}

	public final int getTop()
	{
		return top;
	}

	public final int getWidth()
	{
		return width;
	}

	public final int getHeight()
	{
		return height;
	}
}
