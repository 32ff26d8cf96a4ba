import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A basic sprite animation.
 */
public final class Animation {

	/**
	 * The parent screen that this sprite belongs to.
	 */
	private Stage world;

	/**
	 * The parent sprite.
	 */
	private Sprite sprite;

	/**
	 * The frames comprising this animation.
	 */
	private Image[] frames;

	/**
	 * The current frame index.
	 */
	private int frameIndex;
	
	/**
	 * The duration in milliseconds for which to show each frame.
	 */
	private int frameDuration;

	/**
	 * The amount of time that has elapsed since the beginning of the current
	 * frame's animation.
	 */
	private long elapsed;

	/**
	 * Boolean that tells whether or not the current frame has changed since the
	 * last call to {@link #update(long)}.
	 */
	private boolean frameChanged;

	/**
	 * Boolean that determines whether the animation shall repeat indefinitely.
	 */
	private boolean looping;

	/**
	 * Boolean that determines whether the animation has been paused.
	 */
	private boolean paused;

	/**
	 * Boolean that is true if and only if all frames of a non-looping animation
	 * have been traversed.
	 */
	private boolean finished;

/************ public methods ************/

	/**
	 * Constructor.
	 * @param world The parent screen that this sprite belongs to.
	 * @param sprite The parent sprite.
	 * @param frameDuration The duration in milliseconds for which to show each
	 *    frame.
	 * @param looping Boolean that determines whether the animation shall repeat
	 *    indefinitely.
	 */
	public Animation(
			final Stage world,
			final Sprite sprite,
			final int frameDuration,
			final boolean looping) {
		this.world = world;
		this.sprite = sprite;
		this.frameDuration = frameDuration;
		this.looping = looping;
		// Starts empty so getFrame returns null until addFrame is called.
		this.frames = new Image[0];
		this.elapsed = 0;
		// True at construction so the first frame counts as changed before any update.
		this.frameChanged = true;
	}

	/**
	 * Gets the index of the frame to draw.
	 * @return {@link #frameIndex}.
	 */
	public int getFrameIndex() {
		return frameIndex;
	}

	/**
	 * Gets the current frame to be drawn in {@link #draw(Graphics)}.
	 * @return The current frame, or null if there are no frames.
	 */
	public Image getFrame() {
		if (frames.length > 0) {
			return frames[frameIndex];
		}
		return null;
	}

	/**
	 * Tells whether all frames of this animation have been finished.
	 * @return {@link #finished}.
	 */
	public boolean isFinished() {
		return finished;
	}

	/**
	 * Sets the index of the frame to draw and resets the animation.
	 * @param frameIndex Index of the frame.
	 */
	public void setFrameIndex(final int frameIndex) {
		this.frameIndex = frameIndex;
		this.elapsed = 0;
		this.finished = false;
	}

	/**
	 * Sets the frame to draw using a random non-negative index that doesn't
	 * exceed the total frame count.
	 */
	public void randomizeFrame() {
		// Math.abs keeps the index non-negative for all values but Integer.MIN_VALUE; with no
		// frames the modulo throws ArithmeticException.
		frameIndex = Math.abs(Stage.random.nextInt()) % frames.length;
	}

	/**
	 * Sets value of {@link #paused}.
	 * @param paused Value to set.
	 */
	public void setPaused(final boolean paused) {
		this.paused = paused;
	}

	/**
	 * Appends an image to the list of frames.
	 * @param frame Image to append.
	 */
	public void addFrame(final Image frame) {
		frames = ArrayUtil.appendImage(frames, frame);
	}

	/**
	 * Updates the current frame of this animation.
	 * @param dt Delta ticks since last call to this method.
	 */
	public void update(final long dt) {
		// Cleared on every call, so frameChanged only reflects the latest update, even while
		// paused.
		frameChanged = false;

		if (paused) {
			return;
		}

		elapsed += dt;
		// Holding the leftover keeps timing exact; with 100 ms frames and dt of 250, two frames
		// advance and 50 ms carries over.
		if (elapsed < frameDuration) {
			return;
		}

		// advance frames
		// if multiple frames were traversed, update to latest frame index
		while (elapsed >= frameDuration) {
			// if we are looping, return back to the first frame
			if (looping) {
				// The modulo wraps the last frame back to 0; with no frames this divides by zero.
				frameIndex = (frameIndex + 1) % frames.length;
				frameChanged = true;
				elapsed -= frameDuration;
			} else {
				// if this isn't the last frame, go to the next
				if (frameIndex < frames.length - 1) {
					frameIndex++;
					frameChanged = true;
					elapsed -= frameDuration;
				} else {
					// otherwise, stay here
					finished = true;
					// The index stays on the last frame and finished stays true until
					// setFrameIndex clears it.
					elapsed %= frameDuration;
					break;
				}
			}
		}
	}

	/**
	 * Draws the animation using the parent sprite as the basis.
	 * @param g Graphics instance used for drawing.
	 */
	public void draw(final Graphics g) {
		// compute top-left coordinates
		Rect bounds = world.getBounds();
		// Positions are fixed point in a 1000-unit world width, scaled to image pixels and offset
		// by the stage bounds.
		int x = bounds.getX() + Stage.scale(
				(int) FixedMath.toWhole(sprite.getLeft() + sprite.getOffsetX()),
				1000, Stage.imageWidth);
		// Vertical position goes from 1000 units to heightScale, then to the bounds height.
		int y = bounds.getY() + Stage.scale(
				Stage.scale((int) FixedMath.toWhole(sprite.getTop() +
				sprite.getOffsetY()), 1000, Stage.heightScale),
				Stage.heightScale, bounds.getHeight());

		// draw image
		g.drawImage(frames[frameIndex], x, y,
				Graphics.TOP | Graphics.LEFT);
	}
}
