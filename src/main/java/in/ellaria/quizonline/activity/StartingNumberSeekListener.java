/*
 * Links the starting-question seek bar to the question-count bar. Choosing a 1-based start narrows
 * the count bar's maximum to the questions left from that start onward, lowers the count if it no
 * longer fits, and stores the start on QuizSettingsFragment as a 0-based index.
 */
package in.ellaria.quizonline.activity;

import android.widget.SeekBar;

class StartingNumberSeekListener implements SeekBar.OnSeekBarChangeListener {
    final QuizSettingsFragment quizFragment;
    /**
     * Hold the latest start position after the minimum of 1 is applied, and the count maximum
     * derived from it; both begin at 0.
     */
    int progressValue;
    int maxValue;

    StartingNumberSeekListener(QuizSettingsFragment fragment) {
        this.quizFragment = fragment;
        this.progressValue = 0;
        this.maxValue = 0;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.progressValue = progress;
        // A start of 0 is raised to 1, and the bar is moved to match.
        if (this.progressValue < 1) {
            this.progressValue = 1;
            this.quizFragment.startingNumberSeekBar.setProgress(1);
        }
        // For example, selectedCount 20 with start 6 gives max 15, covering questions 6 through
        // 20. A count bar showing 18 then drops to 15.
        this.maxValue = this.quizFragment.selectedCount - this.progressValue + 1;
        this.quizFragment.startingNumberText.setText(String.valueOf(this.progressValue));
        this.quizFragment.quizQuestionCountSeekBar.setMax(this.maxValue);
        if (this.maxValue < this.quizFragment.quizQuestionCountSeekBar.getProgress()) {
            this.quizFragment.quizQuestionCountSeekBar.setProgress(this.maxValue);
            this.quizFragment.quizQuestionCountText
                    .setText(String.valueOf(this.maxValue));
        }
        // Converts to a 0-based index: a start of 6 is stored as 5.
        this.quizFragment.startingQuestionNumber = this.progressValue - 1;
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
