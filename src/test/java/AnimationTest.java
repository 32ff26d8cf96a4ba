/*
 * Checks how Animation steps through three one-pixel frames, after the host has started.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class AnimationTest
{
	@BeforeClass
	public static void startHost() throws Exception
	{
		Host.start();
	}

	private static Animation threeFrames(boolean looping)
	{
		// As these tests use it, the 100 is the frame length in milliseconds: frames change at
		// 100, 200 and 300 ms.
		Animation animation = new Animation(null, null, 100, looping);
		for (int i = 0; i < 3; i++)
		{
			animation.addFrame(Image.createImage(1, 1));
		}
		return animation;
	}

	@Test
	public void aLoopingAnimationWrapsToTheFirstFrame() throws Exception
	{
		Animation animation = threeFrames(true);
		// 250 ms crosses 100 and 200, giving frame 2; 50 more reaches 300 and wraps back to frame
		// 0.
		animation.update(250);
		assertEquals(2, animation.getFrameIndex());
		animation.update(50);
		assertEquals(0, animation.getFrameIndex());
		assertFalse(animation.isFinished());
		animation.setPaused(true);
		animation.update(500);
		assertEquals(0, animation.getFrameIndex());
	}

	@Test
	public void aNonLoopingAnimationStopsOnItsLastFrame() throws Exception
	{
		Animation animation = threeFrames(false);
		animation.update(100);
		animation.update(100);
		assertEquals(2, animation.getFrameIndex());
		assertFalse(animation.isFinished());
		// The third 100 ms would pass the last frame, so the index stays at 2 and the animation
		// finishes; setting the index again clears that.
		animation.update(100);
		assertEquals(2, animation.getFrameIndex());
		assertTrue(animation.isFinished());
		animation.setFrameIndex(0);
		assertFalse(animation.isFinished());
	}
}
