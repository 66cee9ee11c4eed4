/*
 * Starts the app under Robolectric from the package's launch intent and drives it as a user would,
 * with helpers that read what is shown, tap, press back and reach private fields. voices prepares
 * the media player and text-to-speech shadows before a launch, and ttsReady answers the engine's
 * start after it. Each action ends with idle, so the main looper runs what the action posted
 * before the test checks the screen.
 */
package cat.qcervol.naturals;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;

/**
 * Starts the app as the launcher does, on a host whose media player plays, and drives it as a
 * user would: taps, keys and what the screen shows.
 */
class AppHost {
   static final Locale CA = new Locale("ca", "ES"), ES = new Locale("es", "ES");

   /** The synthesizer of this device offers these voices. */
   static void voices(Locale... voices) {
      // Every data source reports a 500 ms track that prepares with no delay, so the app's music
      // can start.
      ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
      for (Locale voice : voices) {
         ShadowTextToSpeech.addLanguageAvailability(voice);
      }
   }

   /**
    * setup drives the activity through create, start and resume, and the idle after it runs work
    * posted during startup.
    */
   static ActivityController<MainActivity> launch() {
      Context ctx = RuntimeEnvironment.getApplication();
      Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
      ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
      idle();
      return controller;
   }

   static MainActivity start() {
      return launch().get();
   }

   /** The engine has started, as it answers on a device. */
   static void ttsReady() {
      // Needs a TextToSpeech already created by the app, then calls that instance's listener with
      // SUCCESS as the engine's own callback would.
      shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
      idle();
   }

   static void idle() {
      // Moves the main looper clock on by 50 ms and runs the tasks due by then, while work
      // scheduled later stays queued.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
   }

   /**
    * Walks depth-first from the decor view in child order, so the list follows layout order, and
    * button labels appear too because buttons are TextViews.
    */
   static List<String> texts(Activity activity) {
      List<String> texts = new ArrayList<>();
      collect(activity.getWindow().getDecorView(), texts);
      return texts;
   }

   private static void collect(View view, List<String> texts) {
      // isShown checks every ancestor, so text inside a hidden group is skipped even though the
      // group is still walked.
      if (view.isShown() && view instanceof TextView) {
         texts.add(((TextView)view).getText().toString());
      }
      if (view instanceof ViewGroup) {
         for (int i = 0; i < ((ViewGroup)view).getChildCount(); i++) {
            collect(((ViewGroup)view).getChildAt(i), texts);
         }
      }
   }

   /** The shown text view with this text. */
   static TextView find(Activity activity, String text) {
      return find(activity.getWindow().getDecorView(), text);
   }

   /**
    * Returns the first shown match in depth-first order, or null when nothing matches.
    */
   private static TextView find(View view, String text) {
      if (view.isShown() && view instanceof TextView && text.equals(((TextView)view).getText().toString())) {
         return (TextView)view;
      }
      for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup)view).getChildCount(); i++) {
         TextView found = find(((ViewGroup)view).getChildAt(i), text);
         if (found != null) {
            return found;
         }
      }
      return null;
   }

   /** Taps the button that shows this text. */
   static void tap(Activity activity, String text) {
      View view = find(activity, text);
      // Climbs from the label to its first clickable ancestor, for buttons whose text sits in a
      // child view.
      while (!view.isClickable()) {
         view = (View)view.getParent();
      }
      view.performClick();
      idle();
   }

   static void tap(Activity activity, int id) {
      activity.findViewById(id).performClick();
      idle();
   }

   static void back(Activity activity) {
      activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
      idle();
   }

   /** The drawable that the image view or view background was made from. */
   static int image(ImageView view) {
      // Robolectric records the resource id each drawable was created from, so images are compared
      // by that id.
      return shadowOf(view.getDrawable()).getCreatedFromResId();
   }

   static int background(View view) {
      return shadowOf(view.getBackground()).getCreatedFromResId();
   }

   @SuppressWarnings("unchecked")
   static <T> T field(Object object, String name) throws ReflectiveOperationException {
      // getDeclaredField looks only at the object's runtime class, so inherited fields are not
      // found.
      Field field = object.getClass().getDeclaredField(name);
      field.setAccessible(true);
      return (T)field.get(object);
   }

   static void set(Object object, String name, Object value) throws ReflectiveOperationException {
      Field field = object.getClass().getDeclaredField(name);
      field.setAccessible(true);
      field.set(object, value);
   }
}
