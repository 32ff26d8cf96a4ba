/*
 * Sprite keeps a fixed-point position and velocity, a layer, and anchor flags that decide how the
 * position maps to the left and top edges. update first advances the animation, then adds velocity
 * times dt to the position. draw hands off to the animation, which reads getLeft and getTop back
 * from this sprite. Width and height come from the current frame scaled to the world bounds, or
 * from 10 units when there is no animation.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Base class holding a sprite's position, velocity and animation.
 */
public class Sprite {

	protected Stage world;
	protected int state;
	protected long positionX;
	protected long positionY;
	protected long velocityX;
	protected long velocityY;
	protected long offsetX;
	protected long offsetY;
	protected Animation animation;
	/**
	 * Graphics anchor bits; the constructor sets TOP | LEFT, so the position is the top-left
	 * corner unless a subclass changes this.
	 */
	protected int flags;
	protected int layer;

/************ public methods ************/

	public Sprite(final Stage world, final int layer) {
		this.world = world;
		this.layer = layer;
		this.flags = Graphics.TOP | Graphics.LEFT;
	}

	public void update(final long dt) {
		if (animation != null) {
			animation.update(dt);
		}
		// Position moves only after the animation update, with no clamping; subclasses adjust
		// velocity after calling this.
		setPositionX(getPositionX() + getVelocityX() * dt);
		setPositionY(getPositionY() + getVelocityY() * dt);
	}

	public void draw(final Graphics g) {
		if (animation != null) {
			animation.draw(g);
		}
	}

	public final int getState() {
		return state;
	}

	public void setState(final int state) {
		this.state = state;
	}

	public final long getPositionX() {
		return positionX;
	}

	public final void setPositionX(final long positionX) {
		this.positionX = positionX;
	}

	public final long getVelocityX() {
		return velocityX;
	}

	public final void setVelocityX(final long velocityX) {
		this.velocityX = velocityX;
	}

	public final long getLeft() {
		// HCENTER is tested before RIGHT; for example, HCENTER with position 100 and width 20
		// gives left 90.
		if ((flags & Graphics.HCENTER) == Graphics.HCENTER) {
			return getPositionX() - getWidth() / 2;
		} else if ((flags & Graphics.RIGHT) == Graphics.RIGHT) {
			return getPositionX() - getWidth();
		}
		return getPositionX();
	}

	public final void setLeft(final long left) {
		if ((flags & Graphics.HCENTER) == Graphics.HCENTER) {
			setPositionX(left + getWidth() / 2);
		} else if ((flags & Graphics.RIGHT) == Graphics.RIGHT) {
			setPositionX(left + getWidth());
		} else {
			setPositionX(left);
		}
	}

	public final long getOffsetX() {
		return offsetX;
	}

	public final long getPositionY() {
		return positionY;
	}

	public final void setPositionY(final long positionY) {
		this.positionY = positionY;
	}

	public final long getVelocityY() {
		return velocityY;
	}

	public final void setVelocityY(final long velocityY) {
		this.velocityY = velocityY;
	}

	public final long getTop() {
		if ((flags & Graphics.VCENTER) == Graphics.VCENTER) {
			return getPositionY() - getHeight() / 2;
		} else if ((flags & Graphics.BOTTOM) == Graphics.BOTTOM) {
			return getPositionY() - getHeight();
		}
		return getPositionY();
	}

	public final long getOffsetY() {
		return offsetY;
	}

	public final long getWidth() {
		int scaledWidth = 10;
		if (animation != null) {
			// An animation with no frames makes getFrame return null, so at least one frame must
			// be added first.
			scaledWidth = animation.getFrame().getWidth();
		}
		// The whole-pixel width is scaled by bounds width over widthScale before toFixed; height
		// uses bounds height over 1000.
		return FixedMath.toFixed(Stage.scale(scaledWidth,
				world.getBounds().width, Stage.widthScale));
	}

	public final long getHeight() {
		int scaledHeight = 10;
		if (animation != null) {
			scaledHeight = animation.getFrame().getHeight();
		}
		return FixedMath.toFixed(Stage.scale(scaledHeight,
				world.getBounds().height, 1000));
	}
}
