package cat.lib.timers;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Stand-in for the timer of the maker's utility library, which no registry serves: start calls
 * the listener every period on the timer's own thread, not on the UI thread, until stop.
 */
public class TimerEx {
   private final Timer timer = new Timer(true);

   public void start(final Timezable listener, long period)
   {
      timer.scheduleAtFixedRate(new TimerTask()
      {
         @Override
         public void run()
         {
            listener.onTimer(TimerEx.this);
         }
      }, period, period);
   }

   public void stop()
   {
      timer.cancel();
   }
}
