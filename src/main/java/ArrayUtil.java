import javax.microedition.lcdui.Image;

/**
 * Collection-related static methods that can be accessed from anywhere.
 */
public final class ArrayUtil {

	/**
	 * Appends an element to an array of {@link Sprite}s.
	 * @param array Array to append to.
	 * @param element Element to append.
	 * @return Array with the appended element.
	 */
	public static final Sprite[] appendSprite(final Sprite[] array,
					final Sprite element) {
		// Each append copies into a new array one longer; the input is unchanged, so callers must
		// keep the result.
		Sprite[] newArray = new Sprite[array.length + 1];
		System.arraycopy(array, 0, newArray, 0, array.length);
		newArray[array.length] = element;
		return newArray;
	}

	/**
	 * Appends an element to an array of {@link Pingu}s.
	 * @param array Array to append to.
	 * @param element Element to append.
	 * @return Array with the appended element.
	 */
	public static final Pingu[] appendPingu(
					final Pingu[] array, final Pingu element) {
		// Same copy-and-grow pattern; an empty array gives one element.
		Pingu[] newArray = new Pingu[array.length + 1];
		System.arraycopy(array, 0, newArray, 0, array.length);
		newArray[array.length] = element;
		return newArray;
	}

	/**
	 * Appends an element to an array of {@link Image}s.
	 * @param array Array to append to.
	 * @param element Element to append.
	 * @return Array with the appended element.
	 */
	public static final Image[] appendImage(final Image[] array,
					final Image element) {
		// Animation.addFrame grows its frames one image per call through this.
		Image[] newArray = new Image[array.length + 1];
		System.arraycopy(array, 0, newArray, 0, array.length);
		newArray[array.length] = element;
		return newArray;
	}

	/**
	 * Hides implicit public constructor for utility class.
	 */
	private ArrayUtil() {}
}
