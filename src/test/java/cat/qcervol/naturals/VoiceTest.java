/*
 * Covers the voice button and the speech synthesizer: which voice the app picks from those the
 * engine offers, how taps cycle through them and turn voice and music off, what text is handed to
 * the engine, and the fallback when no voice fits. Each test runs on a Catalan device and answers
 * the engine's start with ttsReady before checking the icon.
 */
package cat.qcervol.naturals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VoiceTest {

   private static int icon(MainActivity activity) {
      return AppHost.image(activity.findViewById(R.id.btnAudio));
   }

   private static MediaPlayer music(MainActivity activity) throws Exception {
      // Reads the private midiAudio player, which is null while the voice is off.
      return AppHost.field(activity, "midiAudio");
   }

   private static List<String> spoken() {
      // The texts given to the latest TextToSpeech, in order, so a new engine instance starts a
      // new list.
      return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList();
   }

   @Test
   @Config(qualifiers = "ca")
   public void voiceButtonCyclesOfferedVoicesReadsBlocksAndPlaysMusic() throws Exception {
      AppHost.voices(AppHost.CA, AppHost.ES);
      MainActivity activity = AppHost.start();
      AppHost.ttsReady();
      // With both voices offered, the device language picks Catalan, and the music starts.
      assertEquals(R.drawable.audio_ca, icon(activity));
      assertTrue(music(activity).isPlaying());

      // Taps cycle Catalan, Spanish, off and back to Catalan, and the music keeps playing while a
      // voice is chosen.
      AppHost.tap(activity, R.id.btnAudio);
      assertEquals(R.drawable.audio_es, icon(activity));
      assertTrue(music(activity).isPlaying());
      AppHost.tap(activity, "Els éssers vius");
      // The Spanish voice reads the Catalan blocks in a phonetic spelling, one utterance per
      // block.
      assertEquals(Arrays.asList(
            "Els animáls i les plántes son ésers bius: néshen, salimenten, créshen, es reprodúeshen i mòren.",
            "Tots els ésers bius fan tres funsións bitáls: la nutrisió, la relasió i la reprodugsió."), spoken());

      AppHost.tap(activity, R.id.btnAudio);
      assertEquals(R.drawable.audio2, icon(activity));
      // Turning the voice off leaves the music player field null.
      assertNull(music(activity));
      AppHost.tap(activity, R.id.btnAudio);
      assertEquals(R.drawable.audio_ca, icon(activity));
      // The chosen voice is saved in the preferences under its own key.
      assertEquals(MainActivity.IDIOMA_CATALA, activity.getPreferences(Context.MODE_PRIVATE)
            .getInt(MainActivity.SETTING_IDIOMA_SINTETITZADOR, -1));
   }

   @Test
   @Config(qualifiers = "ca")
   public void spokenTextComesFromPhoneticThenAudioThenShownText() {
      AppHost.voices(AppHost.CA, AppHost.ES);
      MainActivity activity = AppHost.start();
      AppHost.ttsReady();
      AppHost.tap(activity, R.id.btnAudio);
      AppHost.tap(activity, "Els animals");
      AppHost.tap(activity, "Els animals es nodreixen");
      AppHost.tap(activity, "Els animals respiren");
      // Only the last two utterances, this screen's blocks, are compared, because earlier screens
      // spoke too.
      assertEquals(Arrays.asList("En respirar, els animals prenen oxigen i expulsen diòxid de carboni.",
            "Els mamífers i les aus respiren amb pulmons. Els peixos prenen l'oxigen de l'aigua amb les brànquies."),
            spoken().subList(spoken().size() - 2, spoken().size()));

      AppHost.tap(activity, R.id.btnLanguage);
      // ttsReady runs again after the switch, so the latest engine is answered before it reads.
      AppHost.ttsReady();
      AppHost.back(activity);
      AppHost.tap(activity, "Los animales respiran");
      assertEquals(Arrays.asList("Al respirar, los animales toman oxígeno y expulsan dióxido de carbono.",
            "Los mamíferos y las aves respiran con pulmones. Los peces toman el oxígeno del agua con las branquias."),
            spoken().subList(spoken().size() - 2, spoken().size()));
   }

   @Test
   @Config(qualifiers = "ca")
   public void voiceFallsBackToTheFirstOfferedOrOff() {
      AppHost.voices(AppHost.ES);
      MainActivity activity = AppHost.start();
      AppHost.ttsReady();
      // Catalan is not offered, so the first offered voice, Spanish, is picked.
      assertEquals(R.drawable.audio_es, icon(activity));

      // reset clears the offered voices, so the next start finds none, turns the voice off and
      // shows a toast saying so.
      ShadowTextToSpeech.reset();
      AppHost.voices();
      activity = AppHost.start();
      AppHost.ttsReady();
      assertEquals(R.drawable.audio2, icon(activity));
      assertEquals("El sintetitzador no té disponible cap idioma", ShadowToast.getTextOfLatestToast());
   }
}
