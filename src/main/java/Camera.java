import javax.microedition.lcdui.Graphics;

/**
 * Simple sprite camera with built-in targeting support.
 */
public final class Camera {

	/**
	 * The parent screen that this camera is controlling.
	 */
	protected Stage world;

	/**
	 * The sprite to follow, or null.
	 */
	protected Sprite target;

	/**
	 * Camera mode (1 = horizontal panning, 2 = vertical panning, 3 = both).
	 */
	protected int mode;

	/**
	 * The x-value of the previous frame.
	 */
	protected long prevX;

	/**
	 * The y-value of the previous frame.
	 */
	protected long prevY;

	/**
	 * The horizontal offset of the camera.
	 */
	protected long cameraX;

	/**
	 * The vertical offset of the camera.
	 */
	protected long cameraY;
	protected long velocityX;
	protected long velocityY;

	/**
	 * The horizontal offset of the target.
	 */
	protected long offsetX;

	/**
	 * The vertical offset of the target.
	 */
	protected long offsetY;

/************ public methods ************/

	public Camera(final Stage world) {
		this.world = world;
	}

	public final long getCameraX() {
		return cameraX;
	}

	public final long getPrevX() {
		return prevX;
	}

	public final void follow(
			final Sprite target, 
			final long offsetX, 
			final long offsetY,
			final int mode) {
		this.target = target;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.mode = mode;
		velocityX = 0;
		velocityY = 0;

		// Snapping at once keeps the camera from lagging a frame after the target changes.
		snapToTarget();
	}

	public final void update(final long dt) {
		// Previous offsets are saved before moving so callers can compare.
		prevX = cameraX;
		prevY = cameraY;

		if (target != null) {
			// adjust camera to match the target's position
			snapToTarget();
		} else {
			// Free movement uses the camera velocity only without a target; follow resets it to
			// zero.
			cameraX += velocityX * dt;
			cameraY += velocityY * dt;
		}
	}

	/**
	 * Applies the transform translation for rendering a camera-based scene.
	 * @param g The graphics context in which to apply the transform.
	 */
	public final void applyTransform(final Graphics g) {
		Rect bounds = world.getBounds();
		// Negative camera offsets shift the scene, converted from 1000 world units to pixels.
		g.translate(Stage.scale(-(int) FixedMath.toWhole(cameraX),
				1000, Stage.imageWidth),
				Stage.scale(-(int) FixedMath.toWhole(cameraY),
				1000, bounds.height));
	}

	/**
	 * Undoes the transform translation (use right after applyTransform).
	 * @param g The graphics context in which to reset the transform.
	 */
	public final void resetTransform(final Graphics g) {
		// Subtracting the current translation clears any translation, not just the camera's.
		g.translate(-g.getTranslateX(), -g.getTranslateY());
	}

	/**
	 * Adjust camera to match the target's position.
	 */
	private void snapToTarget() {
		// Mode bits pick axes: 1 horizontal, 2 vertical, 3 both; the target's center less the
		// offset becomes the camera position.
		if ((mode & 1) == 1) {
			cameraX = target.getLeft() + target.getWidth() / 2 - offsetX;
		}
		if ((mode & 2) == 2) {
			cameraY = target.getTop() + target.getHeight() / 2 - offsetY;
		}
	}
}
