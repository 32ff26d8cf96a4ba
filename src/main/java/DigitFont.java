import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Custom font for displaying digits.
 */
public final class DigitFont {

	/**
	 * The global instance of this class.
	 */
	public static final DigitFont instance = new DigitFont();

	/**
	 * The font image containing the digits 0-9 and the decimal point.
	 */
	private Image fontImage;

	/**
	 * List of the width of each digit 0-9 and the decimal point.
	 */
	private int[] glyphWidths;

/************ public methods ************/

	/**
	 * Initializes the {@link #fontImage} member variable.
	 */
	public DigitFont() {
		// Widths go in glyph order in the font image, 0 to 9 then the decimal point at index 10.
		glyphWidths = new int[] {
			6,
			4,
			6,
			6,
			6,
			6,
			6,
			6,
			6,
			6,
			3,
		};

		try {
			fontImage = ResourceCache.instance.loadImage("font.png");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Renders the text centered at the specified location. Any character that
	 * is not a digit is drawn as the decimal point.
	 * Here is an image of the font:
	 * 
	 * <img src="/font.png">
	 * 
	 * @param g Graphics context for rendering.
	 * @param text The digits to draw.
	 * @param x1 Horizontal center of the text.
	 * @param y1 Bottom of the text.
	 */
	public void drawText(final Graphics g, final String text, final int x1,
			final int y1) {
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipW = g.getClipWidth();
		int clipH = g.getClipHeight();
		char[] digits = text.toCharArray();
		int width = 0;
		for (int i = 0; i < digits.length; ++i) {
			int digit = digits[i] - '0';
			// Any non-digit maps to index 10 and is drawn as the decimal point.
			if (digit < 0 || digit > 9) {
				digit = 10;
			}
			width += glyphWidths[digit];
		}
		// Total width is measured first so the text centers on x1; "1.5" is 4+3+6 = 13, starting 6
		// left of x1.
		int x = x1 - width / 2;
		for (int i = 0; i < digits.length; ++i) {
			int digit = digits[i] - '0';
			if (digit < 0 || digit > 9) {
				digit = 10;
			}
			int clippedWidth = glyphWidths[digit];

			// clip the glyph at the right edge of the screen
			if (x + g.getTranslateX() + glyphWidths[digit]
					>= GameCanvas.screenWidth) {
				// The width is cut to end at the screen edge; it can reach zero or below when the
				// glyph starts past the edge.
				clippedWidth = GameCanvas.screenWidth -
						(x + g.getTranslateX());
			}

			// draw only one character at a time
			g.setClip(x, y1 - fontImage.getHeight(), clippedWidth,
					fontImage.getHeight());

			// compute offset
			int offset = 0;
			// Offset is the sum of the widths before this glyph; for 2 it is 6+4 = 10.
			for (int j = 0; j < digit; ++j) {
				offset += glyphWidths[j];
			}

			// then draw font image (offsetted for digit)
			g.drawImage(fontImage, x - offset, y1,
					Graphics.BOTTOM | Graphics.LEFT);
			x += glyphWidths[digit];
		}
		// The caller's clip is restored after all glyphs are drawn.
		g.setClip(clipX, clipY, clipW, clipH);
	}
}
