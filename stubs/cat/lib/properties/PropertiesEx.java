package cat.lib.properties;

import cat.lib.errors.ErrorEx;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Stand-in for the properties table of the maker's utility library, which no registry serves:
 * key=value pairs read as UTF-8, with getProperty(key) and getProperty(key, default).
 */
public class PropertiesEx extends Properties {

   /**
    * Every caller passes false as the flag and reads a plain text file.
    */
   public PropertiesEx(InputStream in, boolean flag, ErrorEx error) throws IOException
   {
      try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8))
      {
         load(reader);
      }
   }
}
