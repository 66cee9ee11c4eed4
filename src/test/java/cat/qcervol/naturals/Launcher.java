package cat.qcervol.naturals;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The host's part only: starts the manifest's launcher activity under Robolectric as a phone's
 * launcher would, with the media player and the TTS engine answering as a device's do, and prints
 * what the main screen shows.
 */
public class Launcher {
   public static void main(String[] args) {
      System.exit(new JUnitCore().run(Phone.class).wasSuccessful() ? 0 : 1);
   }

   @RunWith(RobolectricTestRunner.class)
   public static class Phone {
      @Test
      public void start() {
         AppHost.voices(AppHost.CA, AppHost.ES);
         MainActivity activity = AppHost.start();
         AppHost.ttsReady();
         AppHost.texts(activity).forEach(System.out::println);
      }
   }
}
