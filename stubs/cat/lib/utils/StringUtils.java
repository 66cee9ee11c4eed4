package cat.lib.utils;

/**
 * Stand-in for the string helpers of the maker's utility library, which no registry serves.
 */
public class StringUtils {

   public static String toLowerCase(String s)
   {
      return s == null ? null : s.toLowerCase();
   }

   public static boolean isEmpty(String s)
   {
      return s == null || s.isEmpty();
   }

   public static boolean isNotEmpty(String s)
   {
      return !isEmpty(s);
   }

   /**
    * The string itself, or null when it is empty.
    */
   public static String notEmpty(String s)
   {
      return notEmpty(s, null);
   }

   public static String notEmpty(String s, String defaultValue)
   {
      return isEmpty(s) ? defaultValue : s;
   }

   /**
    * Up to count characters from start; a count of -1 takes the rest. Null stays null.
    */
   public static String copy(String s, int start, int count)
   {
      if (s == null)
      {
         return null;
      }
      int end = count < 0 ? s.length() : Math.min(start + count, s.length());
      return s.substring(start, end);
   }

   /**
    * The position of c from the given one on, or -1 when it is absent or s is null. Every caller
    * passes false as the flag.
    */
   public static int charPos(String s, char c, int from, boolean flag)
   {
      return s == null ? -1 : s.indexOf(c, from);
   }

   /**
    * Replaces every occurrence of find. Every caller passes 1, 0 and true as the last three
    * arguments.
    */
   public static String substString(String s, String find, String replace, byte mode, int start, boolean all)
   {
      return s == null ? null : s.replace(find, replace);
   }
}
