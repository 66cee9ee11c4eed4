/*
 * Walks the Spanish content tree: chapter screens with their header image, description blocks and
 * sub-chapter buttons, going back up through the stack, and where description blocks stop. Each
 * test taps the shown labels through AppHost and compares the visible texts in layout order.
 */
package cat.qcervol.naturals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import java.util.Arrays;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

   @Test
   public void chapterShowsScaledImageBlocksAndSubChapters() {
      AppHost.voices();
      MainActivity activity = AppHost.start();
      AppHost.tap(activity, "Las plantas");
      ImageView image = activity.findViewById(R.id.cos_drawable);
      int width = activity.getWindowManager().getDefaultDisplay().getWidth();
      assertEquals(R.drawable.plantes, AppHost.image(image));
      // The header spans the screen width and keeps a 320 to 200 proportion, so a 480 px wide
      // screen gives a height of 480 * 200 / 320 = 300 px.
      assertEquals(width, image.getLayoutParams().width);
      assertEquals(width * 200 / 320, image.getLayoutParams().height);
      assertEquals(Arrays.asList("Las plantas",
            "Las plantas son seres vivos que fabrican su propio alimento con la luz del sol. Viven fijas en el suelo.",
            "Las partes de las plantas", "Las plantas se nutren", "Las plantas se relacionan",
            "Las plantas se reproducen", "Los animales aprovechamos las plantas"), AppHost.texts(activity));

      AppHost.tap(activity, "Las plantas se nutren");
      assertEquals(Arrays.asList("Las plantas se nutren",
            "Las plantas fabrican su propio alimento: hacen la fotosíntesis.",
            "La fotosíntesis", "Luz, agua y aire", "La hoja capta la luz del sol",
            "Con la luz del sol, el agua y el CO₂ del aire, las hojas fabrican alimento y liberan O₂."),
            AppHost.texts(activity));
      ViewGroup blocks = activity.findViewById(R.id.surface_descripcions);
      // Takes the second child of the block list, then that child's fourth child, whose first
      // child holds the block's image.
      ImageView blockImage = (ImageView)((ViewGroup)((ViewGroup)blocks.getChildAt(1)).getChildAt(3)).getChildAt(0);
      assertTrue(blockImage.isShown());
      assertEquals(R.drawable.fotosintesis, AppHost.image(blockImage));

      // Going back marks the visited sub-chapter button with its own background, while unvisited
      // ones keep the plain one.
      AppHost.back(activity);
      assertEquals(R.drawable.grid_border_rodo2_visitat, AppHost.background(button(activity, "Las plantas se nutren")));
      assertEquals(R.drawable.grid_border_rodo2, AppHost.background(button(activity, "Las plantas se relacionan")));
   }

   @Test
   public void backGoesUpRestoringScrollAndExitsAtRootSavingSettings() {
      AppHost.voices();
      MainActivity activity = AppHost.start();
      AppHost.tap(activity, "Las plantas");
      ScrollView scroll = activity.findViewById(R.id.scroll_cos);
      // This scroll offset must be restored when the user comes back up to this chapter two
      // screens later.
      scroll.scrollTo(0, 120);
      AppHost.tap(activity, "Las partes de las plantas");
      AppHost.tap(activity, "La raíz");
      AppHost.back(activity);
      assertEquals("Las partes de las plantas", AppHost.texts(activity).get(0));
      AppHost.back(activity);
      assertEquals("Las plantas", AppHost.texts(activity).get(0));
      assertEquals(120, activity.findViewById(R.id.scroll_cos).getScrollY());
      // Back from the chapter returns to the top menu, and only a second back there finishes the
      // activity.
      AppHost.back(activity);
      assertEquals("Naturals 1.0", AppHost.texts(activity).get(0));
      assertFalse(activity.isFinishing());
      AppHost.back(activity);
      assertTrue(activity.isFinishing());
      // Leaving from the top menu stores the policies flag as false, so the policies screen is not
      // opened on the next start.
      assertFalse(activity.getPreferences(Context.MODE_PRIVATE).getBoolean(MainActivity.SETTING_SHOW_POLICIES, true));
   }

   @Test
   public void descriptionBlocksEndAtTheFirstGap() throws Exception {
      AppHost.voices();
      MainActivity activity = AppHost.start();
      // Edits the live text table before any chapter opens, adding a title for block 3 of the
      // screen tapped last while block 2 stays absent.
      Properties textos = AppHost.field(activity, "textos");
      textos.put("arrel_descripcio3_TITLE", "Després del buit");
      AppHost.tap(activity, "Las plantas");
      AppHost.tap(activity, "Las partes de las plantas");
      AppHost.tap(activity, "La raíz");
      // Only the title and the first block appear, because the entry after the gap is not shown.
      assertEquals(Arrays.asList("La raíz",
            "La raíz sujeta la planta al suelo y absorbe el agua y las sales minerales."), AppHost.texts(activity));
   }

   private static View button(MainActivity activity, String text) {
      View view = AppHost.find(activity, text);
      // The label's parent is the button view that carries the background.
      return (View)view.getParent();
   }
}
