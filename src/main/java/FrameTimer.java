/**
 * Measures the time between ticks in milliseconds, scaled by a speed
 * factor and capped at 200.
 */

public final class FrameTimer
{
	private SmoothTimer clock;
	private long speed;
	private long lastNanos;
	private long delta;

	public FrameTimer(long speed)
	{
		this.speed = speed;
		clock = new SmoothTimer();
		lastNanos = clock.currentTime();
	}

	public FrameTimer()
	{
		// Normal speed, fixed point 1.0.
		this(FixedMath.fromParts(1, 000));
	}

	public final void tick()
	{
		long nanos = clock.currentTime();
		long millis = nanos - lastNanos;
		lastNanos = nanos;
		// Nanoseconds are cut to whole milliseconds before scaling.
		delta = FixedMath.toWhole(FixedMath.multiplyFixed(FixedMath.toFixed(millis /
					1000000), speed));

		if (delta > 200)
		{
			delta = 200;
		}
	}

	public final long getDelta()
	{
		return delta;
	}
}
