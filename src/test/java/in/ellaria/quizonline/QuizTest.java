/*
 * Walks the app from the subject list through topics and quiz settings to the quiz screen, then
 * reads the HTML the quiz loads into its WebView and the scripts it runs after a page load. Each
 * test first copies the sample bank in place, so the activity opens on the subject list; helpers
 * pull the question label out of the page and replay the page-finished callback so the app runs
 * its after-load script.
 */
package in.ellaria.quizonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import in.ellaria.quizonline.activity.JsBridge;
import in.ellaria.quizonline.activity.MainActivity;

/**
 * A quiz on Physiology's Blood and Respiration topics (questions 10, 11, 12, 16 and 17 of the sample
 * bank), from the second question, three long: questions 11, 12 and 16.
 */
@RunWith(RobolectricTestRunner.class)
public class QuizTest {

    private MainActivity activity;

    @Before
    public void installTheSampleBank() throws Exception {
        Harness.installBank();
    }

    private void openQuiz(boolean revising) {
        setUpQuiz(revising);
        Harness.click(activity, R.id.btnStart);
    }

    private void setUpQuiz(boolean revising) {
        activity = Harness.start();
        // Each tap toggles the row's check box, which marks the subject or topic selected before
        // Next is pressed.
        Harness.tapRow(activity, R.id.subjects_recycler_view, 1);
        Harness.click(activity, R.id.btnNext);
        Harness.tapRow(activity, R.id.topics_recycler_view, 0);
        Harness.tapRow(activity, R.id.topics_recycler_view, 2);
        Harness.click(activity, R.id.btnNext);
        // Starting number 2 is stored zero-based as 1 and leaves 5 - 2 + 1 = 4 as the
        // question-count maximum, so a count of 3 fits.
        Harness.seek(activity, R.id.sb_starting_number, 2);
        Harness.seek(activity, R.id.sb_quiz_noq, 3);
        ((RadioButton) Harness.view(activity, R.id.rad_answer_settings_option_03)).setChecked(revising);
    }

    private ShadowWebView page() {
        return shadowOf((WebView) Harness.view(activity, R.id.wvQuestion));
    }

    private String html() {
        // The page is loaded as data with a base URL, so the last such load holds the current
        // question's HTML.
        return page().getLastLoadDataWithBaseURL().data;
    }

    /** Lets the page finish loading, as the WebView reports it, and returns the last script the app ran in it. */
    private String scriptAfterLoad() {
        WebView webView = Harness.view(activity, R.id.wvQuestion);
        // Calling onPageFinished by hand is what makes the app run its after-load script, which it
        // sends as a javascript: URL, so the last loaded URL is that script.
        page().getWebViewClient().onPageFinished(webView, page().getLastLoadDataWithBaseURL().baseUrl);
        return page().getLastLoadedUrl();
    }

    private String label() {
        String html = html();
        // 17 is the length of the opening qno div tag; the label runs to the first closing div,
        // e.g. "1/3 [11]": position, total and question id.
        return html.substring(html.indexOf("<div class=\"qno\">") + 17, html.indexOf("</div>"));
    }

    @Test
    public void theQuizShowsTheChosenQuestionsAndMovesThroughThem() {
        openQuiz(false);
        assertEquals("MCQs", activity.getSupportActionBar().getTitle());
        assertEquals("file:///android_asset/", page().getLastLoadDataWithBaseURL().baseUrl);

        // The quiz opens on the second chosen question, id 11, as question 1 of 3.
        assertEquals("1/3 [11]", label());
        assertTrue(html().contains("Which clotting factors depend on vitamin K?"));
        assertTrue(html().contains("E. Factor V</td>"));
        assertTrue(html().contains("F. Factor VIII</td>"));
        assertFalse(html().contains("display: none"));
        assertTrue(html().contains("Choose 4 of 6"));
        assertTrue(html().contains("<a href=\"http://quiz.example/\">"));

        Harness.click(activity, R.id.imgBtnNext);
        assertEquals("2/3 [12]", label());
        // Question 12 shows a fifth option but hides the sixth; question 16 below hides the fifth,
        // so the rows shown follow each question's option count.
        assertTrue(html().contains("id=\"option5\" class=\"option mtq_wrong_marker\" style=\"display: table-row;\""));
        assertTrue(html().contains("id=\"option6\" class=\"option mtq_wrong_marker\" style=\"display: none;\""));
        assertTrue(html().contains("id=\"option1\" class=\"option mtq_correct_marker\""));
        assertTrue(html().contains("<a href=\"http://quiz.example/ref/12\">"));

        Harness.click(activity, R.id.imgBtnNext);
        assertEquals("3/3 [16]", label());
        assertTrue(html().contains("id=\"option5\" class=\"option mtq_wrong_marker\" style=\"display: none;\""));
        // Next on the last question wraps to the first, and Previous on the first wraps to the
        // last.
        Harness.click(activity, R.id.imgBtnNext);
        assertEquals("1/3 [11]", label());
        Harness.click(activity, R.id.imgBtnPrevious);
        assertEquals("3/3 [16]", label());
        Harness.click(activity, R.id.imgBtnFirst);
        assertEquals("1/3 [11]", label());
        Harness.click(activity, R.id.imgBtnLast);
        assertEquals("3/3 [16]", label());

        View root = Harness.shown(activity).getView();
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        // The key-up for volume up is consumed, and the two volume keys move the quiz as the
        // labels show.
        assertTrue(root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP)));
        assertEquals("1/3 [11]", label());
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals("3/3 [16]", label());

        Harness.click(activity, R.id.imgBtnExit);
        // Exit finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aKeyPressedBeforeTheQuestionsLoadIsIgnored() {
        setUpQuiz(false);
        List<Runnable> loads = new ArrayList<>();
        // Collecting the tasks instead of running them keeps the questions unloaded while the key
        // is pressed.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        Harness.click(activity, R.id.btnStart);

        Harness.shown(activity).getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        // Running the load afterwards still shows the first question, so the early key changed
        // nothing.
        loads.forEach(Runnable::run);
        Harness.idle();
        assertEquals("1/3 [11]", label());
    }

    @Test
    public void aShuffledQuizKeepsToTheChosenRange() {
        activity = Harness.start();
        Harness.click(activity, R.id.btnSelectAll);
        Harness.click(activity, R.id.btnNext);
        Harness.click(activity, R.id.btnSelectAll);
        Harness.click(activity, R.id.btnNext);
        // All subjects and topics give 24 questions; starting at 13 leaves 24 - 13 + 1 = 12, the
        // count the loop walks through.
        Harness.seek(activity, R.id.sb_starting_number, 13);
        Harness.click(activity, R.id.switch_shuffle_questions);
        Harness.click(activity, R.id.btnStart);

        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            String label = label();
            ids.add(Integer.valueOf(label.substring(label.indexOf('[') + 1, label.indexOf(']'))));
            Harness.click(activity, R.id.imgBtnNext);
        }
        List<Integer> sorted = new ArrayList<>(ids);
        Collections.sort(sorted);
        assertEquals(Arrays.asList(13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24), sorted);
        // Sorted, the ids are exactly 13 to 24, and the shown order differs from sorted, so
        // shuffling stays inside the range.
        assertNotEquals(sorted, ids);
    }

    @Test
    public void theBridgeKeepsSelectionsAndThePageGetsThemBack() {
        openQuiz(false);
        JsBridge bridge = (JsBridge) page().getJavascriptInterface("MedicosHive_Android");
        assertTrue(html().contains("MedicosHive_Android.Option_X_Clicked(n)"));

        // Leaving the question and coming back reloads it, so the script after load replays the
        // saved selection: after options 2 and 4 it names 4, and after 4 is clicked again it names
        // 2.
        bridge.Option_X_Clicked(2);
        bridge.Option_X_Clicked(4);
        Harness.click(activity, R.id.imgBtnNext);
        Harness.click(activity, R.id.imgBtnPrevious);
        assertEquals("javascript:at_button_click(1,4,1);", scriptAfterLoad());
        bridge.Option_X_Clicked(4);
        Harness.click(activity, R.id.imgBtnNext);
        Harness.click(activity, R.id.imgBtnPrevious);
        assertEquals("javascript:at_button_click(1,2,1);", scriptAfterLoad());

        Harness.click(activity, R.id.imgBtnLast);
        // On question 3 the selections 2, 3 and 1 come back with 1 named last.
        bridge.Option_X_Clicked(2);
        bridge.Option_X_Clicked(3);
        bridge.Option_X_Clicked(1);
        Harness.click(activity, R.id.imgBtnFirst);
        Harness.click(activity, R.id.imgBtnLast);
        assertEquals("javascript:at_button_click(1,1,1);", scriptAfterLoad());

        // Each bridge method is what the page's markup calls; ErrorInQA shows a toast, and
        // loadExit finishes the activity.
        assertTrue(html().contains("MedicosHive_Android.ErrorInQA()"));
        bridge.ErrorInQA();
        assertEquals("Work in progress.", ShadowToast.getTextOfLatestToast());
        assertTrue(html().contains("MedicosHive_Android.loadHome()"));
        bridge.loadHome();
        assertTrue(html().contains("MedicosHive_Android.loadExit()"));
        bridge.loadExit();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void endTestShowsTheAnswersFromTheFirstQuestion() {
        // answerDisplay is stored before the quiz starts, and the page receives it as a script
        // variable.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("answerDisplay", "1").commit();
        openQuiz(false);
        View endTest = Harness.view(activity, R.id.btnEndTest);
        assertEquals(View.VISIBLE, endTest.getVisibility());
        assertTrue(html().contains("var answerDisplay = 1;"));

        Harness.click(activity, R.id.imgBtnNext);
        // End Test jumps back to question 1, switches the page to answerDisplay 2 and hides its
        // own button.
        Harness.click(activity, R.id.btnEndTest);
        assertEquals("1/3 [11]", label());
        assertTrue(html().contains("var answerDisplay = 2;"));
        assertEquals(View.INVISIBLE, endTest.getVisibility());
    }

    @Test
    public void revisionMarksTheAnswersAndHidesEndTest() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("answerDisplay", "1").commit();
        openQuiz(true);
        // Revision mode, the third answer-settings option, hides End Test, marks the page answered
        // and runs at_revision after load.
        assertEquals(View.INVISIBLE, Harness.view(activity, R.id.btnEndTest).getVisibility());
        assertTrue(html().contains("var isAnswered = 1;"));
        assertEquals("javascript:at_revision(1,1);", scriptAfterLoad());
    }
}
