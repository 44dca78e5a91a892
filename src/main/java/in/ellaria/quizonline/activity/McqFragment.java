/*
 * Shows a stored quiz one question at a time in a WebView and lets the user move through it.
 * onCreateView reads preferences and arguments, binds the views, configures the WebView and starts
 * QuestionLoadTask, which loads the questions from the database and picks the first one. Each move
 * sets currentIndex and currentQuestion and calls showCurrentQuestion, which copies the question
 * into fields, fills the HTML template from assets and loads it. When the page finishes loading,
 * McqWebViewClient calls runPageScripts to restore the question's saved selections. JsBridge
 * writes selections back into currentQuestion, so the page and the fragment share that object.
 */
package in.ellaria.quizonline.activity;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import in.ellaria.quizonline.R;
import in.ellaria.quizonline.data.QuizDatabaseHelper;
import in.ellaria.quizonline.data.QuizQuestion;
import net.sqlcipher.database.SQLiteDatabase;

public class McqFragment extends Fragment implements View.OnClickListener, View.OnKeyListener {

    View rootView;
    ImageButton homeButton;
    ImageButton exitButton;
    ImageButton firstButton;
    ImageButton previousButton;
    ImageButton nextButton;
    ImageButton lastButton;
    ImageButton listButton;
    Button endTestButton;

    SharedPreferences prefs;
    /**
     * Static, so one list is shared by every instance of this class; the load task assigns it and
     * navigation reads from it by currentIndex.
     */
    static List questions;
    /**
     * Null until the load task runs, and onClick ignores everything but exit while it is null;
     * JsBridge and runPageScripts read and write its 0/1 flags.
     */
    QuizQuestion currentQuestion;

    /**
     * totalQuestions is copied from quizQuestionsCount by the load task, not from the list size,
     * and it drives the wrap-around in onClick; questionId is the shown question's id.
     */
    int totalQuestions, questionId;
    int option1Correct, option2Correct, option3Correct, option4Correct, option5Correct, option6Correct;
    String mtqMarker1, mtqMarker2, mtqMarker3, mtqMarker4, mtqMarker5, mtqMarker6;
    String option5Display, option6Display;
    String questionNumberLabel, questionText, option1Text, option2Text, option3Text, option4Text, option5Text, option6Text, questionLink;
    int optionTotal, noOfCorrectOptions;
    /**
     * answerDisplay holds the preference as a string; bindViews parses it as an int, so a
     * non-numeric value throws NumberFormatException there.
     */
    String fontSize, answerDisplay;
    /**
     * Set only by the end-test button; once it is true, every later render forces answerDisplay to
     * "2".
     */
    boolean endTestRequested;

    public static int optionCount = 9;
    /**
     * 1 means revise mode: the end-test button stays hidden and the page gets the revision script.
     * JsBridge and runPageScripts record and replay selections only when this is 0.
     */
    int isRevising;
    String quizType;
    ArrayList selectedSubjects = null, selectedTopics = null, selectedExams = null;
    int startingQuestionNumber = 0, quizQuestionsCount = 0;
    boolean shuffleQuestions;
    Boolean hasValues;

    int pendingIndex =0;
    /**
     * Zero-based index into questions; the label shows it plus one.
     */
    int currentIndex = 0;

    /**
     * Asset file that loadTemplate reads as the page template.
     */
    String pageFile ="index.html";

    WebView webView;
    ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        rootView = inflater.inflate(R.layout.fragment_mcqs, container, false);
        rootView.setBackgroundColor(Color.WHITE);
        ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.title_mcqs));

        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        answerDisplay = prefs.getString("answerDisplay", "2");
        fontSize = prefs.getString("quesFontSize", "large");

        // Without the hasValues flag the quiz fields keep their defaults, so quizQuestionsCount
        // and isRevising stay 0 and the selection lists stay null.
        hasValues = getArguments().getBoolean("hasValues", false);
        if (hasValues) {
            quizType = getArguments().getString("QuizType");
            selectedSubjects = getArguments().getIntegerArrayList("SelectedSubjects");
            selectedTopics = getArguments().getIntegerArrayList("SelectedTopics");
            selectedExams = getArguments().getIntegerArrayList("SelectedExams");
            startingQuestionNumber = getArguments().getInt("StartingQuestionNumber");
            quizQuestionsCount = getArguments().getInt("QuizQuestionsCount");
            isRevising = getArguments().getInt("isRevising");
            shuffleQuestions = getArguments().getBoolean("isShuffleQuestions", false);
            Log.d("MCQsFragment", "isRevising - " + isRevising);
        }

        endTestRequested = false;

        // bindViews must run after the arguments are read, since it checks answerDisplay and
        // isRevising. It must also run before setupWebView, which uses the webView it assigns.
        bindViews();

        setupWebView();

        // The root view needs focus to receive key events; the McqKeyListener set next replaces
        // the listener bindViews installed, since a view holds one key listener.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new McqKeyListener(this));

        // Loading runs off the UI thread; the first question is shown from the task's
        // onPostExecute, not here.
        new QuestionLoadTask(this).execute("UI");
        return rootView;
    }

    /**
     * Runs on the load task's background thread. SQLCipher's native libraries are loaded before
     * the helper opens the database. The query uses the selected topics and exams, the start
     * number, the count and the shuffle flag, and the result is stored in the static list as well
     * as returned.
     */
    final List loadQuestions() {
        SQLiteDatabase.loadLibs(getActivity().getApplicationContext());
        QuizDatabaseHelper dbHelper = new QuizDatabaseHelper(getActivity());

        dbHelper.openSharedDatabase();

        questions = dbHelper.getQuestions(selectedTopics, selectedExams, startingQuestionNumber, quizQuestionsCount,shuffleQuestions );

        dbHelper.close();

        return questions;
    }

    /**
     * Fills the display fields from the current question and renders it.
     * */
    final void showCurrentQuestion() {
        questionId = currentQuestion.getQid();

        noOfCorrectOptions = currentQuestion.getTotalCorrectOptions();

        // Example: currentIndex 2, totalQuestions 10 and id 57 give "3/10 [57]".
        questionNumberLabel = Integer.toString(currentIndex + 1) + "/" + Integer.toString(totalQuestions) + " [" + Integer.toString(questionId) + "]";
        questionText = currentQuestion.getQuestionText();

        // Options 1 to 4 are always counted, while 5 and 6 add one each only when present.
        // Example: option 5 set and option 6 null give optionTotal 5.
        optionTotal = 0;
        option1Text = currentQuestion.getOption01();
        optionTotal++;
        option2Text = currentQuestion.getOption02();
        optionTotal++;
        option3Text = currentQuestion.getOption03();
        optionTotal++;
        option4Text = currentQuestion.getOption04();
        optionTotal++;

        // A missing option gets placeholder text and display none, so its table row is hidden in
        // the page.
        if (currentQuestion.getOption05() == null) {
            option5Text = "NA";
            option5Display = "none";
        }
        else {
            option5Text = currentQuestion.getOption05();
            option5Display = "table-row";
            optionTotal++;
        }

        if (currentQuestion.getOption06() == null) {
            option6Text = "NA";
            option6Display = "none";
        }
        else {
            option6Text = currentQuestion.getOption06();
            option6Display = "table-row";
            optionTotal++;
        }

        questionLink = "";
        // The remarks become the question link when present; otherwise a fixed default link is
        // used.
        if (currentQuestion.getRemarks() == null) {
            questionLink = "http://quiz.example/";
        }
        else {
            questionLink = currentQuestion.getRemarks();
        }

        option1Correct = currentQuestion.getOption01Correct();
        option2Correct = currentQuestion.getOption02Correct();
        option3Correct = currentQuestion.getOption03Correct();
        option4Correct = currentQuestion.getOption04Correct();
        option5Correct = currentQuestion.getOption05Correct();
        option6Correct = currentQuestion.getOption06Correct();

        mtqMarker1 = markerFor(option1Correct);
        mtqMarker2 = markerFor(option2Correct);
        mtqMarker3 = markerFor(option3Correct);
        mtqMarker4 = markerFor(option4Correct);
        mtqMarker5 = markerFor(option5Correct);
        mtqMarker6 = markerFor(option6Correct);

        renderQuestion();
    }

    /**
     * Reads the template asset line by line and joins the lines without separators, so the page
     * comes back as one line of text. Returns null if the asset cannot be opened or fully read,
     * and renderQuestion turns that into a toast.
     */
    private String loadTemplate() {
        StringBuilder buf = new StringBuilder();
        String pageAsset = null;
        try {
            InputStream json = getActivity().getAssets().open(pageFile);
            if (null != json) {
                BufferedReader in = new BufferedReader(new InputStreamReader(json));
                String str;
                while ((str = in.readLine()) != null) {
                    buf.append(str);
                }
                in.close();
                pageAsset = buf.toString();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return pageAsset;
    }

    /*
     * Render question into the web view page.
     */
    private void renderQuestion() {
        String htmlText = loadTemplate();
        // String.replace is literal, not a regex, and replaces every occurrence, so a placeholder
        // may appear several times in the template. Values go in as they stand, so question and
        // option text are inserted into the page as HTML.
        if (htmlText != null) {
            // Replace house keeping properties
            htmlText = htmlText.replace("$_REPLACE_QUESTION_TEXT_$", questionText);
            htmlText = htmlText.replace("$_REPLACE_OPTION_01_TEXT_$", option1Text);
            htmlText = htmlText.replace("$_REPLACE_OPTION_02_TEXT_$", option2Text);
            htmlText = htmlText.replace("$_REPLACE_OPTION_03_TEXT_$", option3Text);
            htmlText = htmlText.replace("$_REPLACE_OPTION_04_TEXT_$", option4Text);
            htmlText = htmlText.replace("$_REPLACE_OPTION_05_TEXT_$", option5Text);
            htmlText = htmlText.replace("$_REPLACE_OPTION_06_TEXT_$", option6Text);

            htmlText = htmlText.replace("$_REPLACE_OPTION_01_ISCORRECT_$", Integer.toString(option1Correct));
            htmlText = htmlText.replace("$_REPLACE_OPTION_02_ISCORRECT_$", Integer.toString(option2Correct));
            htmlText = htmlText.replace("$_REPLACE_OPTION_03_ISCORRECT_$", Integer.toString(option3Correct));
            htmlText = htmlText.replace("$_REPLACE_OPTION_04_ISCORRECT_$", Integer.toString(option4Correct));
            htmlText = htmlText.replace("$_REPLACE_OPTION_05_ISCORRECT_$", Integer.toString(option5Correct));
            htmlText = htmlText.replace("$_REPLACE_OPTION_06_ISCORRECT_$", Integer.toString(option6Correct));

            htmlText = htmlText.replace("$_REPLACE_MTQ_MARKER_OPTION_01_$", mtqMarker1);
            htmlText = htmlText.replace("$_REPLACE_MTQ_MARKER_OPTION_02_$", mtqMarker2);
            htmlText = htmlText.replace("$_REPLACE_MTQ_MARKER_OPTION_03_$", mtqMarker3);
            htmlText = htmlText.replace("$_REPLACE_MTQ_MARKER_OPTION_04_$", mtqMarker4);
            htmlText = htmlText.replace("$_REPLACE_MTQ_MARKER_OPTION_05_$", mtqMarker5);
            htmlText = htmlText.replace("$_REPLACE_MTQ_MARKER_OPTION_06_$", mtqMarker6);

            htmlText = htmlText.replace("$_REPLACE_DISPLAY_SETTINGS_OPTION_01_$", "table-row");
            htmlText = htmlText.replace("$_REPLACE_DISPLAY_SETTINGS_OPTION_02_$", "table-row");
            htmlText = htmlText.replace("$_REPLACE_DISPLAY_SETTINGS_OPTION_03_$", "table-row");
            htmlText = htmlText.replace("$_REPLACE_DISPLAY_SETTINGS_OPTION_04_$", "table-row");
            htmlText = htmlText.replace("$_REPLACE_DISPLAY_SETTINGS_OPTION_05_$", option5Display);
            htmlText = htmlText.replace("$_REPLACE_DISPLAY_SETTINGS_OPTION_06_$", option6Display);

            htmlText = htmlText.replace("$_REPLACE_QUESTION_NO_$", questionNumberLabel);

            htmlText = htmlText.replace("$_REPLACE_TOTAL_NO_OF_OPTIONS_$", Integer.toString(optionTotal));
            htmlText = htmlText.replace("$_REPLACE_NO_OF_CORRECT_OPTIONS_$", Integer.toString(noOfCorrectOptions));
            htmlText = htmlText.replace("$_REPLACE_FONT_SIZE_$", fontSize);
            htmlText = htmlText.replace("$_REPLACE_QUESTION_LINK_$", questionLink);

            // The override is stored back into the field, so after End Test every later question
            // is also rendered with answer display 2. Example: with the preference at "1",
            // pressing End Test makes this page and all later pages use "2".
            if (endTestRequested) {
                answerDisplay = "2";
            }
            htmlText = htmlText.replace("$_REPLACE_ANSWER_DIPLAY_SETTINGS_$", answerDisplay);

            // The page is told that a question is answered only in revise mode.
            if (isRevising == 1)
                htmlText = htmlText.replace("$_REPLACE_ISANSWERED_$", "1");
            else
                htmlText = htmlText.replace("$_REPLACE_ISANSWERED_$", "0");

            // Load updated HTML document into web view
            webView.loadDataWithBaseURL("file:///android_asset/", htmlText, "text/html", "UTF-8", null);
        } else {
            // Shown when loadTemplate returned null; nothing new is loaded, so the WebView keeps
            // its previous page.
            Toast.makeText(getActivity(),"no_such_page",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Requires bindViews to have assigned webView. JavaScript must be enabled for the JsBridge
     * calls and for the javascript: URLs that runPageScripts loads. Caching is off and the cache
     * is cleared.
     */
    public void setupWebView() {
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setSupportZoom(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(true);

        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.canGoBackOrForward(0);

        // Exposes JsBridge to the page under this name, and the page's script must call the bridge
        // by exactly this name.
        webView.addJavascriptInterface(new JsBridge(this, this), "MedicosHive_Android");
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.clearCache(true);
        // This client calls runPageScripts each time a page finishes loading.
        webView.setWebViewClient(new McqWebViewClient(this));

        webView.setWebChromeClient(new McqChromeClient(this));
    }

    /**
     * Called after each page load. Outside revise mode it replays every flag set to 1 as
     * at_button_click(1, n, 1), where n is the option number, so a revisited question shows its
     * earlier selections. Example: a question with the second and sixth flags set gets two calls,
     * one with 2 and one with 6. In revise mode it calls at_revision once instead.
     */
    public void runPageScripts() {
        if (isRevising == 0) {
            if (currentQuestion.getTimesAnswered() == 1) {
                webView.loadUrl("javascript:at_button_click(1,1,1);");
            }
            if (currentQuestion.getTimesCorrect() == 1) {
                webView.loadUrl("javascript:at_button_click(1,2,1);");
            }
            if (currentQuestion.getTimesWrong() == 1) {
                webView.loadUrl("javascript:at_button_click(1,3,1);");
            }
            if (currentQuestion.getTimesSkipped() == 1) {
                webView.loadUrl("javascript:at_button_click(1,4,1);");
            }
            if (currentQuestion.getStreak() == 1) {
                webView.loadUrl("javascript:at_button_click(1,5,1);");
            }
            if (currentQuestion.getBookmark() == 1) {
                webView.loadUrl("javascript:at_button_click(1,6,1);");
            }
        }
        if (isRevising == 1) {
            webView.loadUrl("javascript:at_revision(1,1);");
        }
    }

    /**
     * When an option is selected on a single-answer question, clears the selections of the other options.
     */
    public void clearOtherOptions(int x) {
        // Only single-answer questions clear the other flags; with two or more correct options,
        // several flags can stay set at once. Example: x = 2 zeroes every flag except the second.
        if (noOfCorrectOptions == 1) {
            switch (x) {
                case 1:
                    currentQuestion.setTimesCorrect(0);
                    currentQuestion.setTimesWrong(0);
                    currentQuestion.setTimesSkipped(0);
                    currentQuestion.setStreak(0);
                    currentQuestion.setBookmark(0);
                    break;
                case 2:
                    currentQuestion.setTimesAnswered(0);
                    currentQuestion.setTimesWrong(0);
                    currentQuestion.setTimesSkipped(0);
                    currentQuestion.setStreak(0);
                    currentQuestion.setBookmark(0);
                    break;
                case 3:
                    currentQuestion.setTimesAnswered(0);
                    currentQuestion.setTimesCorrect(0);
                    currentQuestion.setTimesSkipped(0);
                    currentQuestion.setStreak(0);
                    currentQuestion.setBookmark(0);
                    break;
                case 4:
                    currentQuestion.setTimesAnswered(0);
                    currentQuestion.setTimesCorrect(0);
                    currentQuestion.setTimesWrong(0);
                    currentQuestion.setStreak(0);
                    currentQuestion.setBookmark(0);
                    break;
                case 5:
                    currentQuestion.setTimesAnswered(0);
                    currentQuestion.setTimesCorrect(0);
                    currentQuestion.setTimesWrong(0);
                    currentQuestion.setTimesSkipped(0);
                    currentQuestion.setBookmark(0);
                    break;
                case 6:
                    currentQuestion.setTimesAnswered(0);
                    currentQuestion.setTimesCorrect(0);
                    currentQuestion.setTimesWrong(0);
                    currentQuestion.setTimesSkipped(0);
                    currentQuestion.setStreak(0);
                    break;
            }
        }
    }

    /**
     * Only 1 gives the correct marker; 0 and every other value give the wrong marker.
     */
    public String markerFor(int isCorrect) {
        if (isCorrect == 1) {
            return "mtq_correct_marker";
        } else {
            return "mtq_wrong_marker";
        }
    }

    /**
     * Assigns the views and makes this fragment their click listener. It must run after
     * answerDisplay and isRevising are set, because the visibility check below reads them.
     */
    public void bindViews() {
        webView = (WebView) rootView.findViewById(R.id.wvQuestion);

        homeButton = (ImageButton) rootView.findViewById(R.id.imgBtnHome);
        exitButton = (ImageButton) rootView.findViewById(R.id.imgBtnExit);
        firstButton = (ImageButton) rootView.findViewById(R.id.imgBtnFirst);
        previousButton = (ImageButton) rootView.findViewById(R.id.imgBtnPrevious);
        nextButton = (ImageButton) rootView.findViewById(R.id.imgBtnNext);
        lastButton = (ImageButton) rootView.findViewById(R.id.imgBtnLast);
        listButton = (ImageButton) rootView.findViewById(R.id.imgBtnList);

        homeButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        firstButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        lastButton.setOnClickListener(this);
        listButton.setOnClickListener(this);

        // The end test button is hidden in answer display mode 2 and while revising.
        endTestButton = (Button) rootView.findViewById(R.id.btnEndTest);
        endTestButton.setOnClickListener(this);
        if ((Integer.parseInt(answerDisplay) == 2) || (isRevising == 1)) {
            endTestButton.setVisibility(View.INVISIBLE);
        }

        // Replaced by the McqKeyListener that onCreateView sets after this method returns.
        rootView.setOnKeyListener(this);
    }

    @Override
    public void onClick(View v) {
        // Until the load task has set the current question, only exit is handled. The home button
        // has no case, so it falls to default and does nothing.
        if (currentQuestion == null && v.getId() != R.id.imgBtnExit) {
            return;
        }
        switch (v.getId()) {
            case R.id.imgBtnExit:
                getActivity().finish();
                break;
            case R.id.imgBtnFirst:
                currentIndex = 0;
                currentQuestion = (QuizQuestion) questions.get(currentIndex);
                showCurrentQuestion();
                break;
            // Wraps backward: from index 0 it moves to totalQuestions - 1. Example: with 10
            // questions, Previous on the first question shows index 9.
            case R.id.imgBtnPrevious:
                currentIndex--;
                if (currentIndex >= 0) {
                    currentQuestion = (QuizQuestion) questions.get(currentIndex);
                    showCurrentQuestion();
                }
                else {
                    currentIndex = totalQuestions - 1;
                    currentQuestion = (QuizQuestion) questions.get(currentIndex);
                    showCurrentQuestion();
                }
                break;
            // Wraps forward: past the last index it returns to 0. Example: with 10 questions, Next
            // from index 9 gives 10, which fails the check, so index 0 is shown.
            case R.id.imgBtnNext:
                currentIndex++;
                if (currentIndex < totalQuestions) {
                    currentQuestion = (QuizQuestion) questions.get(currentIndex);
                    showCurrentQuestion();
                }
                else {
                    currentIndex = 0;
                    currentQuestion = (QuizQuestion) questions.get(currentIndex);
                    showCurrentQuestion();
                }
                break;
            case R.id.imgBtnLast:
                currentIndex = totalQuestions - 1;
                currentQuestion = (QuizQuestion) questions.get(currentIndex);
                showCurrentQuestion();
                break;
            // Restarts at the first question with endTestRequested set before rendering, so the
            // first page already uses answer display 2; the button is then hidden.
            case R.id.btnEndTest:
                currentIndex = 0;
                currentQuestion = (QuizQuestion) questions.get(currentIndex);
                endTestRequested = true;
                showCurrentQuestion();
                endTestButton.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Volume up acts as Next and volume down as Previous, on key down. Both the down and the up
     * events of these keys return true, so they are consumed here, and other keys are not handled.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean result = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_VOLUME_UP:
                    nextButton.performClick();
                    result=true;
                    break;
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    previousButton.performClick();
                    result=true;
                    break;
            }
        }
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                result= true;
            }
        }
        return result;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
