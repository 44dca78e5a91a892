/*
 * Lets the user set up a quiz before it starts. It binds the settings widgets, listens to the
 * shuffle switch and start button itself, and hands each seek bar to a listener object that keeps
 * a reference to this fragment. A QuizSettingsLoader is started with the fragment once the view is
 * built, and the package-visible fields hold the state these helpers share. Pressing start packs
 * the selections, question range, answer mode and shuffle flag into a Bundle and swaps this screen
 * for an McqFragment, but only when the question count is above zero.
 */
package in.ellaria.quizonline.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import in.ellaria.quizonline.R;
import in.ellaria.quizonline.data.QuizDatabaseHelper;
import net.sqlcipher.database.SQLiteDatabase;

/**
 * Acts as its own click and checked-change listener, so the start button and the shuffle switch
 * both report back to onClick and onCheckedChanged here.
 */
public class QuizSettingsFragment extends Fragment implements View.OnClickListener , CompoundButton.OnCheckedChangeListener{

    TextView quizQuestionCountText, startingNumberText, totalQuestionsText;
    SeekBar quizQuestionCountSeekBar, startingNumberSeekBar;

    /**
     * Kept in step with the shuffle switch by onCheckedChanged and passed on to the quiz as
     * isShuffleQuestions.
     */
    Boolean shuffleQuestions = false;
    private RadioGroup answerSettingsGroup;
    private RadioButton answerOption01, answerOption02, answerOption03;
    private Switch shuffleSwitch ;
    private Button startButton ;
    ProgressDialog progressDialog;

    String quizType;
    /**
     * Raw lists stored into the quiz Bundle with putIntegerArrayList; the topic and exam lists
     * also set the filter used by countQuestions.
     */
    ArrayList selectedSubjects = null, selectedTopics = null, selectedExams = null;
    /**
     * onClick copies startingQuestionNumber and quizQuestionsCount into the arguments, and a
     * quizQuestionsCount of 0 or less blocks the start.
     */
    int startingQuestionNumber = 0, quizQuestionsCount = 0, selectedCount;
    Boolean hasValues;

    // Counts the questions matching the selected topics and exams, or 0 if the database file is missing
    final int countQuestions(){
        int rowCount = 0;
        // SQLCipher's native libraries have to be loaded before the helper opens any encrypted
        // connection.
        SQLiteDatabase.loadLibs(getActivity().getApplicationContext());

        QuizDatabaseHelper quizDatabaseHelper = new QuizDatabaseHelper(getActivity());

        // If the file is absent or too small, the query is skipped and the count stays 0.
        if(quizDatabaseHelper.isDatabaseFilePresent()){
            rowCount = quizDatabaseHelper.countMatchingQuestions(selectedTopics, selectedExams);
        }

        return rowCount;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_quiz_settings, container, false);
        ((MainActivity) getActivity())
                .getSupportActionBar().setTitle(getString(R.string.title_quiz_settings));

        totalQuestionsText = (TextView) view.findViewById(R.id.tv_total_noq);
        startingNumberText = (TextView) view.findViewById(R.id.tv_starting_number);
        quizQuestionCountText = (TextView) view.findViewById(R.id.tv_quiz_noq);

        startingNumberSeekBar = (SeekBar) view.findViewById(R.id.sb_starting_number);
        quizQuestionCountSeekBar = (SeekBar) view.findViewById(R.id.sb_quiz_noq);

        answerSettingsGroup = (RadioGroup) view.findViewById(R.id.radiogroup_answer_settings);

        answerOption01 = (RadioButton) view.findViewById(R.id.rad_answer_settings_option_01);
        answerOption02 = (RadioButton) view.findViewById(R.id.rad_answer_settings_option_02);
        answerOption03 = (RadioButton) view.findViewById(R.id.rad_answer_settings_option_03);

        shuffleSwitch = (Switch) view.findViewById(R.id.switch_shuffle_questions);
        shuffleSwitch.setOnCheckedChangeListener(this);

        startButton = (Button) view.findViewById(R.id.btnStart);
        startButton.setOnClickListener(this);

        // Each seek bar gets its own listener object that holds a reference back to this fragment.
        startingNumberSeekBar.setOnSeekBarChangeListener(new StartingNumberSeekListener(this));
        quizQuestionCountSeekBar.setOnSeekBarChangeListener(new QuestionCountSeekListener(this));

        // Started only after every view field above is assigned, so anything the loader reaches
        // through the fragment is already bound.
        new QuizSettingsLoader(this).execute("UI");

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onCheckedChanged (CompoundButton buttonView, boolean isChecked){
        Toast.makeText(getActivity(), isChecked ? "Questions will be shuffled" : "Questions will NOT be shuffled", Toast.LENGTH_SHORT).show();

        if(isChecked){
            shuffleQuestions = true;
        }
        else {
            shuffleQuestions = false;
        }
     }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btnStart:

                // Only the third answer option turns on revision mode (1); options one and two
                // both leave it at 0.
                int isRevising = 0;
                if (answerOption03.isChecked()) {
                    isRevising = 1;
                }

                // When there are no questions, a long toast is shown instead and this screen
                // stays.
                if(quizQuestionsCount > 0) {

                    Fragment fragment = new McqFragment();
                    Bundle args = new Bundle();

                    // Each value goes in under a fixed string key, so renaming a key changes what
                    // the next fragment finds in its arguments.
                    args.putBoolean("hasValues", true);
                    args.putString("QuizType", quizType);
                    args.putIntegerArrayList("SelectedSubjects", selectedSubjects);
                    args.putIntegerArrayList("SelectedTopics", selectedTopics);
                    args.putIntegerArrayList("SelectedExams", selectedExams);
                    args.putInt("StartingQuestionNumber", startingQuestionNumber);
                    args.putInt("QuizQuestionsCount", quizQuestionsCount);
                    args.putInt("isRevising", isRevising);
                    args.putBoolean("isShuffleQuestions", shuffleQuestions);

                    fragment.setArguments(args);

                    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                    // The first pair animates this forward replace, and the pop pair plays when
                    // the user goes back.
                    fragmentTransaction.setCustomAnimations( R.anim.enter, R.anim.exit, R.anim.pop_enter,R.anim.pop_exit );
                    fragmentTransaction.replace(R.id.container_body, fragment);
                    // Putting the transaction on the back stack lets Back return to these settings
                    // instead of leaving the activity.
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                }
                else{
                    Toast.makeText(v.getContext(), "No Question Available !", Toast.LENGTH_LONG).show();
                }

                break;
        }
    }
}
