/*
 * Keeps QuizSettingsFragment's question count in step with its seek bar. The value is held at a
 * minimum of 1 and echoed in the count label.
 */
package in.ellaria.quizonline.activity;

import android.widget.SeekBar;

class QuestionCountSeekListener implements SeekBar.OnSeekBarChangeListener {
    final QuizSettingsFragment quizFragment;

    QuestionCountSeekListener(QuizSettingsFragment fragment) {
        this.quizFragment = fragment;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.quizFragment.quizQuestionsCount = progress;
        // A progress of 0 is raised to 1 and the bar is moved back to 1, so dragging to 0 leaves a
        // count of 1 and the label "1". setProgress fires this callback again with 1.
        if (this.quizFragment.quizQuestionsCount < 1) {
            this.quizFragment.quizQuestionsCount = 1;
            this.quizFragment.quizQuestionCountSeekBar.setProgress(1);
        }
        this.quizFragment.quizQuestionCountText.setText(String.valueOf(this.quizFragment.quizQuestionsCount));
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
