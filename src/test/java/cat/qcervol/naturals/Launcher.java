package cat.qcervol.naturals;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;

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
         ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
         ShadowTextToSpeech.addLanguageAvailability(new Locale("ca", "ES"));
         ShadowTextToSpeech.addLanguageAvailability(new Locale("es", "ES"));
         Context ctx = RuntimeEnvironment.getApplication();
         Activity activity = Robolectric.buildActivity(MainActivity.class,
               ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName())).setup().get();
         shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
         shadowOf(Looper.getMainLooper()).idle();
         print(activity.getWindow().getDecorView());
      }

      private static void print(View view) {
         if (view.getVisibility() != View.VISIBLE) {
            return;
         }
         if (view instanceof TextView) {
            System.out.println(((TextView)view).getText());
         }
         if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup)view).getChildCount(); i++) {
               print(((ViewGroup)view).getChildAt(i));
            }
         }
      }
   }
}
