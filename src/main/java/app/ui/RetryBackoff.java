package app.ui;

import F2.k_2;

import java.util.List;

public final class RetryBackoff {
   /**
    * Five delay steps in milliseconds, doubling from 1 s and capped at 15 s.
    */
   public static final List<Long> DELAY_STEPS_MS = k_2.H0(new Long[]{1000L, 2000L, 4000L, 8000L, 15000L});
   public int attempts;
   public Long windowStart;

   // Clears the attempt count once 30 s have passed since the window started
   public final void update(long now, boolean active) {
      Long start = this.windowStart;
      if (start != null && now - start >= 30000L) {
         this.attempts = 0;
      }

      // Going inactive ends the window; the next active call starts a new one.
      if (!active) {
         this.windowStart = null;
      } else if (this.windowStart == null) {
         this.windowStart = now;
      }

   }
}
