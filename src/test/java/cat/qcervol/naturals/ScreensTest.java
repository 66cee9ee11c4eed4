/*
 * Covers the screens and outside pages the main menu opens: sharing, the publisher's app list and
 * social page, info, settings with the TTS engine, the policies shown until the first exit, the
 * update screens a server answer opens, and the hidden debug toast. Started activities are read
 * one at a time from the Robolectric shadow queue. Child screens are built from the intent the app
 * started, and their result is handed back with receiveResult. The update tests set the server's
 * answer through two system properties, which the after-method clears.
 */
package cat.qcervol.naturals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.View;

import java.lang.reflect.Method;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

   @After
   public void noUpdate() {
      // System properties live for the whole JVM, so without clearing them an update screen would
      // open in later tests.
      System.clearProperty("mypubli.newVersion");
      System.clearProperty("mypubli.newPackage");
   }

   /** The app as it starts once its policies were shown and the user left it. */
   private static MainActivity startAgain() {
      // The first start opens the policies screen, and leaving once from the top menu stores that
      // they were shown, so this second start begins on the bare menu.
      AppHost.voices();
      AppHost.back(AppHost.start());
      return AppHost.start();
   }

   private static Intent started(Activity activity) {
      // Each call takes the next started intent off the queue and returns null once it is empty.
      return shadowOf(activity).getNextStartedActivity();
   }

   /** Forgets what was started so far. */
   private static void drain(Activity activity) {
      // Empties the queue, so the next read sees only what the following step starts.
      while (started(activity) != null) {
      }
   }

   private static <T extends Activity> T child(Class<T> type, ShadowActivity.IntentForResult started) {
      // Checks that the started intent names the expected class before running that screen from
      // it.
      assertEquals(type.getName(), started.intent.getComponent().getClassName());
      return Robolectric.buildActivity(type, started.intent).setup().get();
   }

   @Test
   public void shareStartsAChooserWithTheStoreLink() {
      MainActivity activity = startAgain();
      AppHost.tap(activity, R.id.btnShare);
      Intent chooser = started(activity);
      assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
      // The chooser wraps the actual send intent in its EXTRA_INTENT extra.
      Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
      assertEquals(Intent.ACTION_SEND, send.getAction());
      assertEquals("text/plain", send.getType());
      assertEquals("Naturals", send.getStringExtra(Intent.EXTRA_SUBJECT));
      assertEquals("Aprende cómo viven los animales y las plantas: " + MainActivity.GOOGLE_PLAY,
            send.getStringExtra(Intent.EXTRA_TEXT));
   }

   @Test
   public void appsAndFacebookOpenTheirPages() {
      MainActivity activity = startAgain();
      AppHost.tap(activity, R.id.btnApps);
      assertEquals("market://search?q=pub:Demo Studio", started(activity).getDataString());
      AppHost.tap(activity, R.id.btnFacebook);
      Intent facebook = started(activity);
      assertEquals(Intent.ACTION_VIEW, facebook.getAction());
      assertEquals(MainActivity.NOTYX_FACEBOOK, facebook.getDataString());
   }

   @Test
   public void infoOpensAndClosesBackToTheMenu() {
      MainActivity activity = startAgain();
      List<String> menu = AppHost.texts(activity);
      AppHost.tap(activity, R.id.btnInfo);
      // Info is opened for a result, and the result code the info screen set is then passed back
      // as if it had returned.
      ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
      InfoActivity info = child(InfoActivity.class, started);
      assertTrue(AppHost.texts(info).contains("Información"));
      AppHost.tap(info, R.id.btnAccept);
      assertTrue(info.isFinishing());
      shadowOf(activity).receiveResult(started.intent, shadowOf(info).getResultCode(), null);
      // Returning from info must leave the menu exactly as it was.
      assertEquals(menu, AppHost.texts(activity));
   }

   /** Config, with or without opening the TTS settings: its result and the voice the app then has. */
   private static void assertConfig(boolean ttsSettings, int result, int voiceIcon) {
      // Only the Spanish voice is offered, so the app starts with that voice.
      AppHost.voices(AppHost.ES);
      MainActivity activity = AppHost.start();
      AppHost.ttsReady();
      AppHost.tap(activity, R.id.btnConfig);
      ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
      ConfigActivity config = child(ConfigActivity.class, started);
      if (ttsSettings) {
         AppHost.tap(config, R.id.btnTts);
         // The settings button starts the system TTS settings screen through this action.
         assertEquals("com.android.settings.TTS_SETTINGS", started(config).getAction());
      }
      AppHost.tap(config, R.id.btnAccept);
      assertEquals(result, shadowOf(config).getResultCode());
      TextToSpeech before = ShadowTextToSpeech.getLastTextToSpeechInstance();
      shadowOf(activity).receiveResult(started.intent, result, null);
      // The synthesizer is recreated only when the settings were visited, which shows as a
      // different last TextToSpeech instance.
      assertEquals(ttsSettings, before != ShadowTextToSpeech.getLastTextToSpeechInstance());
      AppHost.ttsReady();
      assertEquals(voiceIcon, AppHost.image(activity.findViewById(R.id.btnAudio)));
   }

   @Test
   public void configOpensTtsSettingsAndThenRestartsTheSynthesizerWithTheVoiceOff() {
      // After a visit to the TTS settings, config returns 1 and the voice ends off, shown by
      // audio2.
      assertConfig(true, 1, R.drawable.audio2);
   }

   @Test
   public void configWithoutTtsSettingsReturnsZeroAndChangesNothing() {
      assertConfig(false, 0, R.drawable.audio_es);
   }

   @Test
   public void policiesOpenUntilTheFirstExit() {
      AppHost.voices();
      MainActivity activity = AppHost.start();
      // On a first start the app opens the policies screen for a result at once.
      ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
      PoliciesActivity policies = child(PoliciesActivity.class, started);
      int width = policies.getWindowManager().getDefaultDisplay().getWidth();
      View head = policies.findViewById(R.id.imageHead);
      assertEquals(width, head.getLayoutParams().width);
      // The header uses the same scaling as the chapter images, width * 200 / 320.
      assertEquals(width * 200 / 320, head.getLayoutParams().height);
      AppHost.tap(policies, R.id.policiesLink);
      assertEquals("https://app.example/publicitat2/privatePolicyNoAds.xml", started(policies).getDataString());
      AppHost.tap(policies, R.id.btnAccept);
      assertTrue(policies.isFinishing());

      // Back from the top menu saves that the policies were shown, and drain drops what the first
      // run started, so the null check concerns the new start alone.
      AppHost.back(activity);
      drain(activity);
      assertNull(started(AppHost.start()));
   }

   @Test
   public void policiesLinkGetsAnHttpSchemeOnlyWhereItHasNone() throws Exception {
      // Built on its own, with no intent from the app, so that its private openUrl can be called
      // by reflection.
      PoliciesActivity policies = Robolectric.buildActivity(PoliciesActivity.class).setup().get();
      Method openUrl = PoliciesActivity.class.getDeclaredMethod("openUrl", String.class);
      openUrl.setAccessible(true);
      openUrl.invoke(policies, "app.example/privacitat");
      assertEquals("http://app.example/privacitat", started(policies).getDataString());
      openUrl.invoke(policies, "http://app.example/privacitat");
      assertEquals("http://app.example/privacitat", started(policies).getDataString());
   }

   /** The update screen that the server's answer opens, its button and the result the app acts on. */
   private static void assertUpdate(String property, String value, int requestCode, int cancel, int button,
         int result, String page) {
      // The property sets the server's answer: a new version gives the optional update, and a new
      // package gives the required one.
      System.setProperty(property, value);
      MainActivity activity = startAgain();
      ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
      assertEquals(requestCode, started.requestCode);
      UpdateActivity update = child(UpdateActivity.class, started);
      // The cancel button is visible only on the optional update.
      assertEquals(cancel, update.findViewById(R.id.btnCancel).getVisibility());
      AppHost.tap(update, button);
      assertEquals(result, shadowOf(update).getResultCode());
      // Drains what the start opened, so the check after receiveResult sees only what the result
      // opens.
      drain(activity);
      shadowOf(activity).receiveResult(started.intent, result, null);
      Intent opened = started(activity);
      // The page is null when the result opens nothing, as after cancel.
      assertEquals(page, opened == null ? null : opened.getDataString());
   }

   @Test
   public void newVersionOpensTheOptionalUpdateThatLeadsToThisAppsPage() {
      // Update returns 2 and opens this app's own store page.
      assertUpdate("mypubli.newVersion", "2.0", MainActivity.RETURN_NONE, View.VISIBLE, R.id.btnUpdate, 2,
            "market://details?id=cat.qcervol.naturals");
   }

   @Test
   public void cancelClosesTheOptionalUpdateWithZero() {
      assertUpdate("mypubli.newVersion", "2.0", MainActivity.RETURN_NONE, View.VISIBLE, R.id.btnCancel, 0, null);
   }

   @Test
   public void newPackageOpensTheRequiredUpdateThatLeadsToThatPackage() {
      // The required update has no cancel button, and Update returns 3 and opens the new package's
      // store page.
      assertUpdate("mypubli.newPackage", "cat.qcervol.nou", MainActivity.RETURN_FINISH, View.GONE, R.id.btnUpdate, 3,
            "market://details?id=cat.qcervol.nou");
   }

   @Test
   public void tenTapsOnTheVersionTurnDebugOnAndARefreshRestartsTheCount() {
      AppHost.voices();
      MainActivity activity = AppHost.start();
      // Nine taps, then opening a chapter and going back refreshes the menu and resets the count,
      // so the next tap shows nothing.
      for (int i = 0; i < 9; i++) {
         AppHost.tap(activity, R.id.tvVersion);
      }
      AppHost.tap(activity, "Los seres vivos");
      AppHost.back(activity);
      AppHost.tap(activity, R.id.tvVersion);
      assertEquals(0, ShadowToast.shownToastCount());
      // Ten taps in a row: the tenth shows the debug toast with the developer line, and an
      // eleventh shows it again.
      for (int i = 0; i < 9; i++) {
         AppHost.tap(activity, R.id.tvVersion);
      }
      assertEquals(1, ShadowToast.shownToastCount());
      assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("developer=Demo Studio"));
      AppHost.tap(activity, R.id.tvVersion);
      assertEquals(2, ShadowToast.shownToastCount());
   }
}
