/**
 * SmoothTimer.java
 *
 * A smooth timer class that averages values over 100 samples.
 */
public final class SmoothTimer
{
   private final int sampleCount = 100;
   
   private long[] samples;
   private long   total;
   
   private int     index;
   private long    lastTime;
   private boolean filled;
   
   private long delta;
   
   public SmoothTimer()
   {
      samples = new long[sampleCount];
   }
   
   /**
    * Get the current timer value.
    */
   public long currentTime()
   {
      long now = 1000000L * System.currentTimeMillis();
      
      // Get the average delta over sample count.
      if (filled)
      {
         // When full, samples[index] is the oldest stamp, 100 frames back; e.g. 3.3 s across 100
         // frames gives 33 ms.
         delta = (now - samples[index]) / sampleCount;
      }
      else
      {
         if (index == 0)
         {
            delta = 0;
         }
         else
         {
            delta = (now - samples[0]) / index;
         }
         // The 100th stamp is written in this call, so the ring is full from the next call on.
         if (index == 99) filled = true;
      }
      
      // Reset all in case of time warp (pause for example).
      if (delta > 100000000L || now > lastTime + 100000000L)
      {
         delta = 0;
         index = 0;
         filled = false;
      }
      
      samples[index] = now;
      index = (index + 1) % sampleCount;
      
      // Only increment total if above last time.
      if (now > lastTime)
      {
         // Total never goes backward, even if the clock returns an earlier time.
         if (now > total) total = now;
      }
      else
      {
         // In the event of a time warp (pause) the time
         // only continues to increase by average delta.
         total += delta;
      }
      lastTime = now;
      
      return total;
   }
}
