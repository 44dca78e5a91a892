/*
 * Receives calls from the question page's JavaScript and applies them to the McqFragment that
 * built the page. An option click toggles one 0/1 flag on the fragment's current question, chosen
 * by the option number. Turning a flag on lets the fragment clear the others on single-answer
 * questions. runPageScripts later replays these flags into a freshly loaded page. Other entry
 * points close the activity or show a toast.
 */
package in.ellaria.quizonline.activity;

import android.webkit.JavascriptInterface;
import android.widget.Toast;

public class JsBridge {
    final McqFragment owner;
    McqFragment fragment;

    JsBridge(McqFragment owner, McqFragment fragment) {
        this.owner = owner;
        this.fragment = fragment;
    }

    @JavascriptInterface
    public void loadExit() {
        owner.getActivity().finish();
    }

    @JavascriptInterface
    public void loadHome() {
    }

    @JavascriptInterface
    public void ErrorInQA()
    {
        Toast.makeText(owner.getActivity(), "Work in progress.", Toast.LENGTH_LONG).show();
    }

    /**
     * Ignored while revising. Each option number from 1 to 6 maps to one field of the current
     * question, and the call flips that field between 0 and 1; only a flip to 1 calls
     * clearOtherOptions. Example: on a question with one correct option and the first flag set, x
     * = 3 sets the third flag to 1, and clearOtherOptions then zeroes the first. Numbers outside 1
     * to 6 change nothing.
     */
    @JavascriptInterface
    public void Option_X_Clicked(int x) {
        if (owner.isRevising == 0) {
            switch (x) {
                case 1:
                    if (owner.currentQuestion.getTimesAnswered() == 0) {
                        owner.currentQuestion.setTimesAnswered(1);
                        owner.clearOtherOptions(x);
                    } else {
                        owner.currentQuestion.setTimesAnswered(0);
                    }
                    break;
                case 2:
                    if (owner.currentQuestion.getTimesCorrect() == 0) {
                        owner.currentQuestion.setTimesCorrect(1);
                        owner.clearOtherOptions(x);
                    } else {
                        owner.currentQuestion.setTimesCorrect(0);
                    }
                    break;
                case 3:
                    if (owner.currentQuestion.getTimesWrong() == 0) {
                        owner.currentQuestion.setTimesWrong(1);
                        owner.clearOtherOptions(x);
                    } else {
                        owner.currentQuestion.setTimesWrong(0);
                    }
                    break;
                case 4:
                    if (owner.currentQuestion.getTimesSkipped() == 0) {
                        owner.currentQuestion.setTimesSkipped(1);
                        owner.clearOtherOptions(x);
                    } else {
                        owner.currentQuestion.setTimesSkipped(0);
                    }
                    break;
                case 5:
                    if (owner.currentQuestion.getStreak() == 0) {
                        owner.currentQuestion.setStreak(1);
                        owner.clearOtherOptions(x);
                    } else {
                        owner.currentQuestion.setStreak(0);
                    }
                    break;
                case 6:
                    if (owner.currentQuestion.getBookmark() == 0) {
                        owner.currentQuestion.setBookmark(1);
                        owner.clearOtherOptions(x);
                    } else {
                        owner.currentQuestion.setBookmark(0);
                    }
                    break;
            }
        }
    }
}
