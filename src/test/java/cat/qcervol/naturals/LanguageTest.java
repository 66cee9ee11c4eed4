/*
 * Checks that the language button switches the menu, its own flag icon, string resources and the
 * loaded quiz questions between Catalan and Spanish, and that the last choice is used on the next
 * start.
 */
package cat.qcervol.naturals;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

   @Test
   public void languageButtonSwitchesEverythingAndTheChoiceComesBack() throws Exception {
      AppHost.voices();
      MainActivity activity = AppHost.start();
      AppHost.tap(activity, R.id.btnLanguage);
      assertEquals(Arrays.asList("Naturals 1.0", "Els éssers vius", "Els animals", "Les plantes", "Trivial"),
            AppHost.texts(activity));
      assertEquals(R.drawable.cat, AppHost.image(activity.findViewById(R.id.btnLanguage)));
      assertEquals("punts", activity.getString(R.string.punts));
      // The questions are read back from the activity's field, so a switch must reload them and
      // not only relabel the screen.
      Properties[] trivial = AppHost.field(activity, "trivial");
      assertEquals("Quin animal viu al mar?", trivial[0].getProperty("pregunta_0"));

      AppHost.tap(activity, R.id.btnLanguage);
      assertEquals("Los seres vivos", AppHost.texts(activity).get(1));
      assertEquals(R.drawable.es, AppHost.image(activity.findViewById(R.id.btnLanguage)));
      assertEquals("puntos", activity.getString(R.string.punts));
      trivial = AppHost.field(activity, "trivial");
      assertEquals("¿Qué animal vive en el mar?", trivial[0].getProperty("pregunta_0"));

      AppHost.tap(activity, R.id.btnLanguage);
      // A fresh activity after the third tap starts in Catalan, so the choice outlives the
      // activity.
      MainActivity restarted = AppHost.start();
      assertEquals("Els éssers vius", AppHost.texts(restarted).get(1));
   }
}
