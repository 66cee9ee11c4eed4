/*
 * Plays the quiz: picking a theme, the timer moving through twenty distinct questions, the
 * backgrounds for right and wrong answers, the score with its grade text, and whether question
 * files place the right answer alike in both languages. Some tests set private fields and call
 * refresh with the TRIVIAL_NEXT action directly, which reaches one state without waiting for the
 * timer. The quiz timer runs on its own thread, so waits here sleep in real time and then idle the
 * main looper.
 */
package cat.qcervol.naturals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;

import cat.lib.errors.ErrorEx;
import cat.lib.properties.PropertiesEx;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {
   /**
    * Quiz backgrounds in order: question n shows FONS[n % 4], so question 6 shows fons3.
    */
   private static final int[] FONS = { R.drawable.fons1, R.drawable.fons2, R.drawable.fons3, R.drawable.fons4 };

   private static PropertiesEx questions(String file) throws Exception {
      // Reads a question file straight from the app's assets, so the right answers are known apart
      // from what the screen shows.
      return new PropertiesEx(RuntimeEnvironment.getApplication().getAssets().open(file), false, new ErrorEx());
   }

   /** What the quiz's first text, below the version line, says once the quiz timer has moved on. */
   private static String next(MainActivity activity, String shown) throws InterruptedException {
      // Polls up to 50 times at 100 ms, about five seconds, until the line under the version
      // changes, and returns the old text if nothing changed in time.
      for (int i = 0; i < 50 && shown.equals(AppHost.texts(activity).get(1)); i++) {
         Thread.sleep(100);
         AppHost.idle();
      }
      return AppHost.texts(activity).get(1);
   }

   private static int number(Properties questions, String question) {
      int n = 0;
      // Searches question numbers 0 to 92, and a text that is not found gives 93.
      while (n < 93 && !question.equals(questions.getProperty("pregunta_" + n))) {
         n++;
      }
      return n;
   }

   /** The text of the question's right answer, or of a wrong one. */
   private static String answer(Properties questions, int n, boolean right) {
      // Walks the answers from 1 until it finds one of the asked kind, cutting off the ok: prefix
      // of a right answer, since the screen leaves it out.
      for (int i = 1; ; i++) {
         String answer = questions.getProperty("pregunta_" + n + "_resposta_" + i);
         if (answer.startsWith("ok:") == right) {
            return right ? answer.substring(3) : answer;
         }
      }
   }

   @Test
   public void quizAsksTwentyDifferentQuestionsScoresFirstTapsAndGrades() throws Exception {
      AppHost.voices();
      PropertiesEx animals = questions("trivial_animals_es.properties");
      MainActivity activity = AppHost.start();
      AppHost.tap(activity, "Trivial");
      assertEquals(Arrays.asList("Naturals 1.0", "Elige un tema", "Los animales", "Las plantas"), AppHost.texts(activity));
      AppHost.tap(activity, "Los animales");
      // The theme prompt is the text the screen must move away from before question 1 appears.
      String shown = "Elige un tema";
      Set<Integer> asked = new HashSet<>();
      for (int k = 1; k <= 20; k++) {
         shown = next(activity, shown);
         // Question k is shown as the number, a dot, a dash and a space, then its text, such as
         // 3.- followed by the question.
         assertTrue(shown, shown.startsWith(k + ".- "));
         int n = number(animals, shown.substring((k + ".- ").length()));
         // Collecting the numbers in a set proves at the end that no question was asked twice.
         asked.add(n);
         assertEquals(FONS[n % 4], AppHost.background(activity.findViewById(R.id.fonsPanel)));
         View rightButton = (View)AppHost.find(activity, answer(animals, n, true)).getParent();
         // On question 1 a wrong answer is tapped first: it gets the error background, the right
         // one is revealed, and that question earns no point.
         if (k == 1) {
            View wrongButton = (View)AppHost.find(activity, answer(animals, n, false)).getParent();
            AppHost.tap(activity, answer(animals, n, false));
            assertEquals(R.drawable.grid_border_rodo_error, AppHost.background(wrongButton));
            assertEquals(R.drawable.grid_border_rodo_ok, AppHost.background(rightButton));
         }
         // Tapping the right answer afterwards keeps its ok background.
         AppHost.tap(activity, answer(animals, n, true));
         assertEquals(R.drawable.grid_border_rodo_ok, AppHost.background(rightButton));
      }
      assertEquals(20, asked.size());
      next(activity, shown);
      // Only first taps score, so 19 of 20 right gives 19 * 10 / 20 = 9.5, graded Notable.
      assertEquals(Arrays.asList("Naturals 1.0", "¡Notable! Has sacado un 9.5 sobre 10.", "9.5 puntos"), AppHost.texts(activity));
   }

   @Test
   public void backDuringTheCountdownLeavesTheMenuShown() throws Exception {
      AppHost.voices();
      MainActivity activity = AppHost.start();
      AppHost.tap(activity, "Trivial");
      AppHost.tap(activity, "Los animales");
      AppHost.back(activity);
      // Waits in real time past the countdown: the pending start must not replace the menu that
      // back brought back.
      Thread.sleep(3000);
      AppHost.idle();
      assertEquals(Arrays.asList("Naturals 1.0", "Los seres vivos", "Los animales", "Las plantas", "Trivial"), AppHost.texts(activity));
   }

   @Test
   public void destroyStopsTheQuizTimer() throws Exception {
      AppHost.voices();
      // Threads alive before launch are removed later, so only the ones the app starts remain.
      Set<Thread> before = Thread.getAllStackTraces().keySet();
      ActivityController<MainActivity> controller = AppHost.launch();
      Set<Thread> timers = new HashSet<>(Thread.getAllStackTraces().keySet());
      timers.removeAll(before);
      // Exactly one thread named like a java.util.Timer thread must appear, and destroy must end
      // it within two seconds.
      timers.removeIf(thread -> !thread.getName().startsWith("Timer-"));
      assertEquals(1, timers.size());
      controller.pause().stop().destroy();
      for (Thread timer : timers) {
         timer.join(2000);
         assertFalse(timer.isAlive());
      }
   }

   private static void post(MainActivity activity, String action) {
      Bundle bundle = new Bundle();
      bundle.putString("action", action);
      // Hands the action to the activity's refresh directly, without waiting for the timer.
      activity.refresh(bundle);
   }

   @Test
   public void onlyTheAnswerWithAColonIsRightAndShowsWhatFollowsIt() throws Exception {
      AppHost.voices();
      MainActivity activity = AppHost.start();
      Properties[] trivial = AppHost.field(activity, "trivial");
      // The first question table is emptied and refilled with 93 copies of one two-answer
      // question, so whatever number the quiz picks shows the same question.
      trivial[0].clear();
      for (int n = 0; n < 93; n++) {
         trivial[0].put("pregunta_" + n, "Quina?");
         trivial[0].put("pregunta_" + n + "_resposta_1", "Sense dos punts");
         trivial[0].put("pregunta_" + n + "_resposta_2", "ok:Amb: dos punts");
      }
      AppHost.set(activity, "dificultat", 0);
      post(activity, "TRIVIAL_NEXT");
      // A right answer's text is everything after its first colon, so Amb: dos punts keeps its own
      // colon, and with two answers the third button is gone.
      assertEquals(Arrays.asList("Naturals 1.0", "1.- Quina?", "Sense dos punts", "Amb: dos punts"), AppHost.texts(activity));
      assertEquals(View.GONE, activity.findViewById(R.id.btnResposta3).getVisibility());
      AppHost.tap(activity, "Sense dos punts");
      assertEquals(R.drawable.grid_border_rodo_error, AppHost.background(activity.findViewById(R.id.btnResposta1)));
      assertEquals(R.drawable.grid_border_rodo_ok, AppHost.background(activity.findViewById(R.id.btnResposta2)));
      // A wrong first tap adds nothing to numEncerts.
      assertEquals(0, (int)AppHost.field(activity, "numEncerts"));
   }

   @Test
   public void gradeFollowsTheRightAnswersWithThePointsOutOfTen() throws Exception {
      AppHost.voices();
      MainActivity activity = AppHost.start();
      // Each row holds a count of right answers out of 20, then the grade line and the points
      // line; points are right * 10 / 20, so 11 gives 5.5, and 2 gives the singular 1 punto.
      String[][] grades = {
         { "20", "¡Excelente! Has sacado un 10 sobre 10.", "10 puntos" },
         { "15", "¡Notable! Has sacado un 7.5 sobre 10.", "7.5 puntos" },
         { "11", "¡Bien! Has sacado un 5.5 sobre 10.", "5.5 puntos" },
         { "10", "Aprobado. Has sacado un 5 sobre 10.", "5 puntos" },
         { "2", "Suspenso. Has sacado un 1 sobre 10.", "1 punto" },
         { "0", "Muy deficiente. Has sacado un 0 sobre 10.", "0 puntos" } };
      for (String[] grade : grades) {
         AppHost.set(activity, "dificultat", 0);
         // Setting the counters and then posting TRIVIAL_NEXT jumps straight to the end screen for
         // each row.
         AppHost.set(activity, "numPreguntes", 20);
         AppHost.set(activity, "numEncerts", Integer.parseInt(grade[0]));
         post(activity, "TRIVIAL_NEXT");
         assertEquals(Arrays.asList("Naturals 1.0", grade[1], grade[2]), AppHost.texts(activity));
      }
   }

   /** Which answer is the right one, after checking that the question has two answers or more and one right. */
   private static int rightAnswer(PropertiesEx questions, String key) {
      // The question and its second answer must exist, so every question offers two answers or
      // more.
      assertTrue(key, questions.getProperty(key) != null && questions.getProperty(key + "_resposta_2") != null);
      int right = 0;
      for (int i = 1; i <= 4; i++) {
         String answer = questions.getProperty(key + "_resposta_" + i);
         // Any colon marks the right answer, and a second marked answer fails the check that right
         // is still 0.
         if (answer != null && answer.contains(":")) {
            assertEquals(key, 0, right);
            right = i;
         }
      }
      assertTrue(key, right > 0);
      return right;
   }

   @Test
   public void everyQuestionHasAtLeastTwoAnswersAndOneRightInBothLanguages() throws Exception {
      // Question count per theme; the key one past the last must be absent, so the count matches
      // the file.
      String[][] files = { { "animals", "93" }, { "plantes", "86" } };
      for (String[] file : files) {
         PropertiesEx ca = questions("trivial_" + file[0] + "_ca.properties");
         PropertiesEx es = questions("trivial_" + file[0] + "_es.properties");
         int count = Integer.parseInt(file[1]);
         assertEquals(null, ca.getProperty("pregunta_" + count));
         for (int n = 0; n < count; n++) {
            // Both languages must place the right answer at the same position for every question.
            assertEquals(rightAnswer(ca, "pregunta_" + n), rightAnswer(es, "pregunta_" + n));
         }
      }
   }
}
