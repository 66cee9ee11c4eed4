/*
 * Checks the first screen on a default device and on a Catalan one: the main image, the version
 * line, and the chapter and quiz buttons in Spanish or Catalan.
 */
package cat.qcervol.naturals;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

   @Test
   public void mainMenuShowsRootImageVersionAndChapterButtons() {
      AppHost.voices();
      MainActivity activity = AppHost.start();
      assertEquals(R.drawable.naturals, AppHost.image(activity.findViewById(R.id.cos_drawable)));
      assertEquals(Arrays.asList("Naturals 1.0", "Los seres vivos", "Los animales", "Las plantas", "Trivial"),
            AppHost.texts(activity));
   }

   @Test
   @Config(qualifiers = "ca")
   public void catalanDeviceGivesCatalanMenu() {
      AppHost.voices();
      MainActivity activity = AppHost.start();
      assertEquals(Arrays.asList("Naturals 1.0", "Els éssers vius", "Els animals", "Les plantes", "Trivial"),
            AppHost.texts(activity));
   }
}
