/*
 * Loads the quiz questions in the background behind a progress dialog that cannot be cancelled,
 * then shows the first question on the UI thread.
 */
package in.ellaria.quizonline.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import in.ellaria.quizonline.data.QuizQuestion;

/**
 * Asynchronous task to load questions from local database.
 */
class QuestionLoadTask extends AsyncTask<String, String, String> {
    final McqFragment owner;

    QuestionLoadTask(McqFragment fragment) {
        owner = fragment;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        owner.progressDialog = new ProgressDialog(owner.getActivity());
        owner.progressDialog.setMessage("Loading. Please wait...");
        owner.progressDialog.setIndeterminate(false);
        owner.progressDialog.setCancelable(false);
        owner.progressDialog.show();
    }

    @Override
    protected String doInBackground(String... f_url) {
        // Sets totalQuestions from the requested count before loading. If the query returns no
        // rows, the get below throws IndexOutOfBoundsException, since currentIndex starts at 0.
        owner.totalQuestions = owner.quizQuestionsCount;

        McqFragment.questions = owner.loadQuestions();

        owner.currentQuestion = (QuizQuestion) McqFragment.questions.get(owner.currentIndex);
        return null;
    }

    @Override
    protected void onPostExecute(String file_url) {
        // Runs on the UI thread, so rendering into the WebView happens here rather than in
        // doInBackground.
        owner.progressDialog.dismiss();
        owner.showCurrentQuestion();

        owner.getActivity().runOnUiThread(new PostLoadRunnable(this));
    }
}
