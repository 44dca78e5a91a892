/*
 * Loads quiz settings for QuizSettingsFragment as an AsyncTask. onPreExecute shows a
 * non-cancelable progress dialog. The background step copies the quiz type and the subject, topic
 * and exam id lists from the fragment's arguments, then stores countQuestions' result in
 * selectedCount. onPostExecute dismisses the dialog and sets both seek bars from that count. All
 * results are written into fields of the owning fragment, so its arguments must be set before
 * execute.
 */
package in.ellaria.quizonline.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;

class QuizSettingsLoader extends AsyncTask<String, String, String> {
    final QuizSettingsFragment owner;

    QuizSettingsLoader(QuizSettingsFragment fragment) {
        this.owner = fragment;
    }

    /**
     * Runs on the background thread. If hasValues is missing or false, the id lists and quiz type
     * are not read from the arguments, but countQuestions still runs. Always returns null.
     */
    protected String loadInBackground(String[] params) {
        this.owner.hasValues = this.owner.getArguments().getBoolean("hasValues", false);

        if (this.owner.hasValues) {
            this.owner.quizType = this.owner.getArguments().getString("QuizType");
            this.owner.selectedSubjects = this.owner.getArguments().getIntegerArrayList("SelectedSubjects");
            this.owner.selectedTopics = this.owner.getArguments().getIntegerArrayList("SelectedTopics");
            this.owner.selectedExams = this.owner.getArguments().getIntegerArrayList("SelectedExams");
        }

        this.owner.selectedCount = this.owner.countQuestions();
        return null;
    }

    /**
     * Called from onPostExecute on the UI thread, so it may touch views. It dismisses the dialog
     * that onPreExecute created.
     */
    protected void onLoadFinished(String result) {
        this.owner.progressDialog.dismiss();

        this.owner.totalQuestionsText.setText(String.valueOf(this.owner.selectedCount));

        // With matches, the start is 1 and the count defaults to all selectedCount questions. With
        // none, both labels are blanked and both bars are disabled, so the count stays 0.
        if (this.owner.selectedCount > 0) {
            // For example, with selectedCount 25 the start bar gets max 25 at 1, the count bar
            // gets max 25 at 25, and quizQuestionsCount becomes 25.
            this.owner.startingNumberSeekBar.setMax(this.owner.selectedCount);
            this.owner.startingNumberSeekBar.setProgress(1);
            this.owner.startingNumberText.setText("1");

            this.owner.quizQuestionCountSeekBar.setMax(this.owner.selectedCount);
            this.owner.quizQuestionCountSeekBar.setProgress(this.owner.selectedCount);
            this.owner.quizQuestionCountText.setText(String.valueOf(this.owner.selectedCount));
            // Reading the value back from the bar keeps quizQuestionsCount equal to the value the
            // bar accepted.
            this.owner.quizQuestionsCount = this.owner.quizQuestionCountSeekBar.getProgress();
        } else {
            this.owner.startingNumberText.setText("");
            this.owner.quizQuestionCountText.setText("");
            this.owner.startingNumberSeekBar.setEnabled(false);
            this.owner.quizQuestionCountSeekBar.setEnabled(false);
        }

        // onPostExecute already runs on the UI thread, so runOnUiThread runs the runnable at once,
        // and its run body is empty.
        this.owner.getActivity().runOnUiThread(new LoadFinishedRunnable(this));
    }

    @Override
    protected String doInBackground(String[] params) {
        return loadInBackground(params);
    }

    @Override
    protected void onPostExecute(String s) {
        onLoadFinished(s);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // A new dialog is created on each run and stored on the fragment so that onLoadFinished
        // can dismiss it.
        this.owner.progressDialog = new ProgressDialog(this.owner.getActivity());
        this.owner.progressDialog.setMessage("Loading. Please wait...");
        this.owner.progressDialog.setIndeterminate(false);
        this.owner.progressDialog.setCancelable(false);
        this.owner.progressDialog.show();
    }

}
