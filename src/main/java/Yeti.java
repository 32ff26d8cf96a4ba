import javax.microedition.lcdui.Graphics;

/**
 * The main sprite class.
 */
public final class Yeti extends Sprite {

	/**
	 * Vertical position beyond which the yeti is slowed down and held back.
	 */
	public static final long triggerY = FixedMath.toFixed(800);

	/**
	 * Max vertical velocity (-1).
	 */
	private static final long maxVelocityY = FixedMath.fromParts(-1, 0);

	/**
	 * Min vertical velocity (-2).
	 */
	private static final long minVelocityY = FixedMath.fromParts(-2, 0);

	/**
	 * Maximum horizontal velocity.
	 */
	private static final long maxVelocityX = FixedMath.fromParts(1, 200);

	/**
	 * Diving animation.
	 */
	private Animation diveAnimation;

	/**
	 * Dropping animation.
	 */
	private Animation dropAnimation;

	/**
	 * Recovering animation.
	 */
	private Animation recoverAnimation;

	/**
	 * Sign eating animation.
	 */
	private Animation signAnimation;

	/**
	 * Horizontal position after which the camera starts following the yeti.
	 */
	private long followDelay;

	/**
	 * Boolean to indicate whether the camera has started following.
	 */
	private boolean followStarted;

/************ public methods ************/

	/**
	 * Constructor.
	 * @param world The parent screen.
	 * @param layer The layer the sprite is drawn in.
	 */
	public Yeti(final Stage world, final int layer) {
		super(world, layer);

		flags = Graphics.BOTTOM | Graphics.HCENTER;

		// load dive animation
		try {
			diveAnimation = new Animation(world, this, 100, false);
			// Loads dive frames 00 to 10; file names build two digits, for 7 "yeti_dive_07.png".
			for (int i = 0; i < 11; ++i) {
				diveAnimation.addFrame(ResourceCache.instance.loadImage(
						new StringBuffer("yeti_dive_").append(Integer.toString(
						i / 10)).append(Integer.toString(i % 10))
						.append(".png").toString()));
			}
			dropAnimation = new Animation(world, this, 100, false);
			// Frames 11 to 15.
			for (int i = 11; i < 16; ++i) {
				dropAnimation.addFrame(ResourceCache.instance.loadImage(
						new StringBuffer("yeti_dive_").append(Integer.toString(
						i / 10)).append(Integer.toString(i % 10))
						.append(".png").toString()));
			}
			recoverAnimation = new Animation(world, this, 100, false);
			// Frames 16 to 17, then 16 down to 15.
			for (int i = 16; i < 18; ++i) {
				recoverAnimation.addFrame(ResourceCache.instance.loadImage(
						new StringBuffer("yeti_dive_").append(Integer.toString(
						i / 10)).append(Integer.toString(i % 10))
						.append(".png").toString()));
			}
			for (int i = 16; i >= 15; --i) {
				recoverAnimation.addFrame(ResourceCache.instance.loadImage(
						new StringBuffer("yeti_dive_").append(Integer.toString(
						i / 10)).append(Integer.toString(i % 10))
						.append(".png").toString()));
			}
			signAnimation = new Animation(world, this, 100, false);
			for (int i = 16; i < 18; ++i) {
				signAnimation.addFrame(ResourceCache.instance.loadImage(
						new StringBuffer("yeti_dive_").append(Integer.toString(
						i / 10)).append(Integer.toString(i % 10))
						.append(".png").toString()));
			}
			for (int i = 0; i < 4; ++i) {
				signAnimation.addFrame(ResourceCache.instance.loadImage(
						new StringBuffer("yeti_sign_").append(Integer.toString(
						i / 10)).append(Integer.toString(i % 10))
						.append(".png").toString()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Half the world width scaled into image units, as fixed point.
		followDelay = FixedMath.toFixed(Stage.scale(1000, Stage.imageWidth,
				world.getBounds().getWidth()) / 2);

		// start in the initial state
		setState(0);
	}

	public final void setState(final int state) {
		super.setState(state);
		switch (state) {
			case 0:
			{
				animation = diveAnimation;
				animation.setFrameIndex(0);
				// don't play until the state changes
				animation.setPaused(true);
				break;
			}
			case 1:
			{
				// Keeps the dive animation from state 0; only valid after state 0 set it.
				animation.setFrameIndex(1);
				// continue the motion with a slow horizontal velocity
				animation.setPaused(false);
				setVelocityX(FixedMath.fromParts(0, 800));
				break;
			}
			case 2:
			{
				// set the dropping animation
				animation = dropAnimation;
				animation.setFrameIndex(0);
				setVelocityX(FixedMath.fromParts(1, 200));
				setVelocityY(FixedMath.fromParts(-1, -200));
				// letting the sprite get thrown around
				setState(4);
				break;
			}
			case 3:
			{
				// set the recovering animation
				animation = recoverAnimation;
				animation.setFrameIndex(0);
				// push back depending on how far past the limit we are
				setVelocityY(getVelocityY() - (getPositionY() - triggerY) / 90);
				setVelocityX(getVelocityX() + (getPositionY() - triggerY) / 200);
				// disallow really fast movements
				setVelocityY(Math.max(minVelocityY,
						Math.min(maxVelocityY, getVelocityY())));
				setVelocityX(Math.min(maxVelocityX, getVelocityX()));
				// and letting the sprite get thrown around
				setState(4);
				break;
			}
			case 6:
			{
				// set the sign-eating animation
				animation = signAnimation;
				animation.setFrameIndex(0);
				setPositionY(FixedMath.toFixed(850));
				setVelocityX(0);
				setVelocityY(0);
				break;
			}
			default:
			{
				break;
			}
		}
	}

	public final void update(final long dt) {
		super.update(dt);

		// The camera follows once, the first time position passes followDelay.
		if (!followStarted && getPositionX() > followDelay) {
			world.getCamera().follow(this, followDelay, 0, 1);
			followStarted = true;
		}

		switch (state) {
			case 1:
			{
				// once the dive animation ends, start dropping
				if (animation.isFinished()) {
					setState(2);
				}

				break;
			}
			// State 5 goes to 6 below a small horizontal speed; otherwise it falls through to
			// state 4 handling.
			case 5: // fall through to 4
				if (getVelocityX() < FixedMath.fromParts(0, 8)) {
					// switch to sign-eating state
					setState(6);
					break;
				}
			case 4:
			{
				// slow down once we're past the vertical limit
				if (getPositionY() > triggerY) {
					// Vertical position is capped 100 units past triggerY.
					long cappedY = triggerY + FixedMath.toFixed(100);
					// don't go further than the cap
					if (getPositionY() > cappedY) {
						setPositionY(cappedY);
					}

					// push back depending on how far past the limit we are
					setVelocityY(getVelocityY() - ((getPositionY() - triggerY) /
							3000) * dt);

					// damp both velocities
					setVelocityX(FixedMath.multiplyFixed(
							getVelocityX(), FixedMath.fromParts(0, 800)));
					// Damping applies each update, so the factors compound per frame.
					setVelocityY(FixedMath.multiplyFixed(
							getVelocityY(), FixedMath.fromParts(0, 600)));
				}

				// apply constant vertical acceleration
				setVelocityY(getVelocityY() + Stage.gravity * dt);
				break;
			}
			default:
			{
				break;
			}
		}
	}

	public void draw(final Graphics g) {
		super.draw(g);

		switch (state) {
			case 6:
			{
				// show the score once the animation is far enough
				if (animation.getFrameIndex() >= 5) {
					// score from the horizontal distance
					long score = Math.max((int) FixedMath.toWhole(
							FixedMath.divideFixed(getPositionX() -
							FixedMath.toFixed(1000), FixedMath.toFixed(2))), 0);

					// draw score as text
					Rect bounds = world.getBounds();
					int x = bounds.getX() + Stage.scale(
							(int) FixedMath.toWhole(getPositionX() -
							FixedMath.toFixed(110)), 1000,
							Stage.imageWidth);
					int y = bounds.getY() + Stage.scale(
							Stage.scale((int) FixedMath.toWhole(getPositionY() -
							FixedMath.toFixed(540)), 1000,
							Stage.heightScale), Stage.heightScale,
							bounds.getHeight());
					// Hundredths below 10 get a leading zero, so 5 shows as "0.05".
					long hundredths = score % 100;
					DigitFont.instance.drawText(g,
							new StringBuffer().append(score / 100)
							.append(".").append(hundredths < 10 ? "0" : "")
							.append(hundredths).toString(),
							x, y);
				}
				break;
			}
			default:
			{
				break;
			}
		}
	}
}
