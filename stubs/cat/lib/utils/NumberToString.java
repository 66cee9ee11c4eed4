package cat.lib.utils;

/**
 * Stand-in for the number formatting of the maker's utility library, which no registry serves.
 */
public class NumberToString {

   /**
    * A whole number is written without decimals, e.g. "10"; any other as Java writes it, e.g. "7.5".
    */
   public static String toString(double number)
   {
      if (number == Math.rint(number))
      {
         return Long.toString((long)number);
      }
      return Double.toString(number);
   }
}
