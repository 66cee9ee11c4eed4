package cat.lib.math;

import java.util.Random;

/**
 * Stand-in for the random numbers of the maker's utility library, which no registry serves.
 */
public class RandomEx {
   private static final Random RANDOM = new Random();

   /**
    * A whole number drawn uniformly in [0, n).
    */
   public static int random(int n)
   {
      return RANDOM.nextInt(n);
   }
}
