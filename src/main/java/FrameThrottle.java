/**
 * Usage:
 *    // Run the frame throttle at a fixed 30 FPS.
 *    FrameThrottle frameThrottle = new FrameThrottle(FixedMath.toFixed(30)); 
 *
 *    while (!done)
 *    {
 *       render();
 *       frameThrottle.throttle();
 *    }
 */
public final class FrameThrottle
{
   private final long frameNanos;
   private final int  windowSize;
   private final long stallNanos;

   /**
    * Ring of recent work times: index is the next slot written, count how many slots are summed,
    * at most windowSize.
    */
   private final long[] samples;
   private int    index;
   private int    count;

   private long sleepMillis;
   private long lastTime;
   private long delayNanos;
   private long sum;

   public FrameThrottle(long frameNanos, int windowSize, long stallNanos)
   {
      this.frameNanos = frameNanos;
      this.windowSize = windowSize;
      this.stallNanos = stallNanos;
      this.samples    = new long[windowSize];

      this.sleepMillis = this.frameNanos / 1000000L;
      this.delayNanos  = this.frameNanos;
   }

   public FrameThrottle(long fps)
   {
      // With fps passed through FixedMath.toFixed as in the usage, the quotient is nanoseconds per
      // frame; windows hold 100 frames and stalls start at one second.
      this(FixedMath.toFixed(1000000000L) / fps, 100, 1000000000L);
   }

   public void throttle() throws InterruptedException
   {
      long now     = System.currentTimeMillis() * 1000000L;
      // Taking off the planned delay leaves only time spent outside throttle; on the first call
      // lastTime is zero, so the stall branch runs.
      long elapsed = now - lastTime - delayNanos;

      lastTime = now;
      
      long old = samples[index];

      samples[index] = elapsed;

      sum += elapsed;

      index = (index + 1) % windowSize;

      // Took too long (pause?) so we cancel any data so far and sleep.
      if (elapsed > stallNanos)
      {
         count = 0;
         sum   = 0;

         Thread.sleep(sleepMillis);
         return;
      }

      if (count == windowSize)
      {
         sum -= old;
      }
      else
      {
         ++count;
      }

      // count is at least one here. Example: 33,333,333 ns frames and a 20 ms average leave
      // 13,333,333 ns, a 13 ms sleep.
      long average = sum / count;

      delayNanos = frameNanos - average;

      if (delayNanos < 0)
      {
         delayNanos = 0;
      }

      sleepMillis = delayNanos / 1000000;

      Thread.sleep(sleepMillis);
   }
}
