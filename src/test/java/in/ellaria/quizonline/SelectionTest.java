/*
 * Drives the quiz setup flow under Robolectric, from the subject list through the topic list and
 * quiz settings to the MCQ screen, and checks each step against the names and counts of the bank
 * installed before each test. startOnTheSampleBank runs before every test, so each test begins on
 * a new MainActivity with nothing selected. Steps are driven through Harness clicks, row taps and
 * seeks. rows() reads the list back as text, so one assertion covers a whole list. Each back press
 * is followed by Harness.idle() before the shown fragment is checked.
 */
package in.ellaria.quizonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import in.ellaria.quizonline.activity.MainActivity;
import in.ellaria.quizonline.activity.McqFragment;
import in.ellaria.quizonline.activity.QuizSettingsFragment;
import in.ellaria.quizonline.activity.SubjectsFragment;
import in.ellaria.quizonline.activity.TopicsFragment;

@RunWith(RobolectricTestRunner.class)
public class SelectionTest {

    private MainActivity activity;

    @Before
    public void startOnTheSampleBank() throws Exception {
        // installBank comes before start, so the activity opens on the subject list; StartTest
        // starts without it and stays on Home with a download prompt.
        Harness.installBank();
        activity = Harness.start();
    }

    /** Each row of the list with id, as "name count checked". */
    private String rows(int listId) {
        RecyclerView list = Harness.view(activity, listId);
        StringBuilder text = new StringBuilder();
        // The loop runs to the adapter's count but finds each row through the layout manager,
        // which returns null for a row that is not laid out, so every row must be on screen.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.getLayoutManager().findViewByPosition(i);
            // Each row adds one newline-terminated line such as "Anatomy 9 false\n", so an empty
            // list gives "".
            text.append(((TextView) row.findViewById(R.id.tv_name)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.tv_count)).getText()).append(' ')
                    .append(((CheckBox) row.findViewById(R.id.cb_selected)).isChecked()).append('\n');
        }
        return text.toString();
    }

    @Test
    public void subjectsListTheBankAndPassOnlyTheChosenOnesToTopics() {
        assertTrue(Harness.shown(activity) instanceof SubjectsFragment);
        assertEquals("Subjects", activity.getSupportActionBar().getTitle());
        // Nothing starts selected, and the order and counts are those of the installed bank.
        assertEquals("Anatomy 9 false\nPhysiology 8 false\nBiochemistry 7 false\n", rows(R.id.subjects_recycler_view));

        // Next with no subject chosen only shows a toast and stays on the subject list.
        Harness.click(activity, R.id.btnNext);
        assertEquals("Select A Subject!", ShadowToast.getTextOfLatestToast());
        assertTrue(Harness.shown(activity) instanceof SubjectsFragment);

        Harness.click(activity, R.id.btnSelectAll);
        assertEquals("Anatomy 9 true\nPhysiology 8 true\nBiochemistry 7 true\n", rows(R.id.subjects_recycler_view));
        Harness.click(activity, R.id.btnDeSelectAll);
        assertEquals("Anatomy 9 false\nPhysiology 8 false\nBiochemistry 7 false\n", rows(R.id.subjects_recycler_view));
        // Two taps on Anatomy select it and then clear it again.
        Harness.tapRow(activity, R.id.subjects_recycler_view, 0);
        Harness.tapRow(activity, R.id.subjects_recycler_view, 0);
        // The tap selects Physiology, and the two checkbox clicks turn it off and on again, so row
        // taps and checkbox clicks change the same selection.
        CheckBox physiology = (CheckBox) Harness.tapRow(activity, R.id.subjects_recycler_view, 1).findViewById(R.id.cb_selected);
        physiology.performClick();
        physiology.performClick();
        assertEquals("Anatomy 9 false\nPhysiology 8 true\nBiochemistry 7 false\n", rows(R.id.subjects_recycler_view));

        Harness.click(activity, R.id.btnNext);
        assertTrue(Harness.shown(activity) instanceof TopicsFragment);
        assertEquals("Topics", activity.getSupportActionBar().getTitle());
        // Only Physiology was passed on, and its topic counts 3 + 3 + 2 add up to its subject
        // count of 8.
        assertEquals("Blood 3 false\nCardiovascular 3 false\nRespiration 2 false\n", rows(R.id.topics_recycler_view));

        activity.onBackPressed();
        Harness.idle();
        assertTrue(Harness.shown(activity) instanceof SubjectsFragment);
    }

    @Test
    public void topicsPassTheChosenOnesToQuizSettings() {
        // Row 2 is Biochemistry, whose topics are listed at the next assertion.
        Harness.tapRow(activity, R.id.subjects_recycler_view, 2);
        Harness.click(activity, R.id.btnNext);

        Harness.click(activity, R.id.btnNext);
        assertEquals("Select A Topic!", ShadowToast.getTextOfLatestToast());
        Harness.click(activity, R.id.btnSelectAll);
        assertEquals("Enzymes 2 true\nVitamins 3 true\nCarbohydrates 2 true\n", rows(R.id.topics_recycler_view));
        Harness.click(activity, R.id.btnDeSelectAll);
        // Enzymes (2) and Carbohydrates (2) are chosen, so the settings total below is 2 + 2 = 4.
        Harness.tapRow(activity, R.id.topics_recycler_view, 0);
        Harness.tapRow(activity, R.id.topics_recycler_view, 2);

        Harness.click(activity, R.id.btnNext);
        assertTrue(Harness.shown(activity) instanceof QuizSettingsFragment);
        assertEquals("Quiz Settings", activity.getSupportActionBar().getTitle());
        assertEquals("4", ((TextView) Harness.view(activity, R.id.tv_total_noq)).getText().toString());

        activity.onBackPressed();
        Harness.idle();
        assertTrue(Harness.shown(activity) instanceof TopicsFragment);
    }

    @Test
    public void quizSettingsStartTheQuizWithTheValuesShown() {
        // Anatomy with all its topics gives a total of 9, with defaults of start 1 and count 9.
        Harness.tapRow(activity, R.id.subjects_recycler_view, 0);
        Harness.click(activity, R.id.btnNext);
        Harness.click(activity, R.id.btnSelectAll);
        Harness.click(activity, R.id.btnNext);
        assertEquals("9", ((TextView) Harness.view(activity, R.id.tv_total_noq)).getText().toString());
        assertEquals("1", ((TextView) Harness.view(activity, R.id.tv_starting_number)).getText().toString());
        assertEquals("9", ((TextView) Harness.view(activity, R.id.tv_quiz_noq)).getText().toString());

        // The bundle later holds 3 for a start bar at 4, one below the bar, and 5 for a count bar
        // at 5.
        Harness.seek(activity, R.id.sb_starting_number, 4);
        Harness.seek(activity, R.id.sb_quiz_noq, 5);
        ((RadioButton) Harness.view(activity, R.id.rad_answer_settings_option_03)).setChecked(true);
        Harness.click(activity, R.id.switch_shuffle_questions);
        assertEquals("Questions will be shuffled", ShadowToast.getTextOfLatestToast());
        Harness.click(activity, R.id.btnStart);

        assertTrue(Harness.shown(activity) instanceof McqFragment);
        Bundle args = Harness.shown(activity).getArguments();
        assertEquals(3, args.getInt("StartingQuestionNumber"));
        assertEquals(5, args.getInt("QuizQuestionsCount"));
        assertEquals(1, args.getInt("isRevising"));
        assertTrue(args.getBoolean("isShuffleQuestions"));

        // Back from the MCQ screen returns to settings, so Start adds to the back stack.
        activity.onBackPressed();
        Harness.idle();
        assertTrue(Harness.shown(activity) instanceof QuizSettingsFragment);
    }

    @Test
    public void theSeekBarsKeepStartPlusCountWithinTheTotalAndAtLeastOne() {
        // Physiology with all its topics gives a total of 8.
        Harness.tapRow(activity, R.id.subjects_recycler_view, 1);
        Harness.click(activity, R.id.btnNext);
        Harness.click(activity, R.id.btnSelectAll);
        Harness.click(activity, R.id.btnNext);
        SeekBar start = Harness.view(activity, R.id.sb_starting_number);
        SeekBar count = Harness.view(activity, R.id.sb_quiz_noq);
        TextView countText = Harness.view(activity, R.id.tv_quiz_noq);

        // Starting at 6 of 8 leaves questions 6, 7 and 8, so the count bar's max drops to 8 - 6 +
        // 1 = 3, and its progress is clamped to 3.
        Harness.seek(activity, R.id.sb_starting_number, 6);
        assertEquals(3, count.getMax());
        assertEquals(3, count.getProgress());
        assertEquals("3", countText.getText().toString());

        // A start of 0 is raised to 1, and the count max goes back to 8 - 1 + 1 = 8.
        Harness.seek(activity, R.id.sb_starting_number, 0);
        assertEquals(1, start.getProgress());
        assertEquals("1", ((TextView) Harness.view(activity, R.id.tv_starting_number)).getText().toString());
        assertEquals(8, count.getMax());

        // The count bar is also kept at 1 or more.
        Harness.seek(activity, R.id.sb_quiz_noq, 0);
        assertEquals(1, count.getProgress());
        assertEquals("1", countText.getText().toString());
    }

    @Test
    public void startWithNoMatchingQuestionsShowsAToast() {
        Harness.tapRow(activity, R.id.subjects_recycler_view, 0);
        Harness.click(activity, R.id.btnNext);
        Harness.tapRow(activity, R.id.topics_recycler_view, 0);
        // The bank file is removed before Next, so settings find no question for the chosen topic
        // and show a total of 0.
        Harness.bankFile().delete();
        Harness.click(activity, R.id.btnNext);
        assertEquals("0", ((TextView) Harness.view(activity, R.id.tv_total_noq)).getText().toString());
        SeekBar count = Harness.view(activity, R.id.sb_quiz_noq);
        // The count bar is moved by a key press while the total is 0, to check that Start still
        // refuses.
        count.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        Harness.idle();

        // With no questions, Start only shows a toast and settings stay shown.
        Harness.click(activity, R.id.btnStart);
        assertEquals("No Question Available !", ShadowToast.getTextOfLatestToast());
        assertTrue(Harness.shown(activity) instanceof QuizSettingsFragment);
    }
}
