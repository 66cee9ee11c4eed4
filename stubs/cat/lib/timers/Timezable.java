package cat.lib.timers;

/**
 * Stand-in for the timer listener of the maker's utility library, which no registry serves.
 */
public interface Timezable {
   public void onTimer(TimerEx timer);
}
