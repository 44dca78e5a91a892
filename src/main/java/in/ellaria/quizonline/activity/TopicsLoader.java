/*
 * Loads topics for TopicsFragment as an AsyncTask. onPreExecute shows a non-cancelable progress
 * dialog. loadTopics reads the subject ids from the fragment's arguments and queries
 * QuizDatabaseHelper on the background thread. onTopicsLoaded dismisses the dialog and binds a new
 * TopicAdapter. Results travel through the fragment's fields, and the task's return value is
 * always null.
 */
package in.ellaria.quizonline.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;

import in.ellaria.quizonline.adapter.TopicAdapter;
import in.ellaria.quizonline.data.QuizDatabaseHelper;

class TopicsLoader extends AsyncTask<String, String, String> {
    final TopicsFragment owner;

    TopicsLoader(TopicsFragment fragment) {
        this.owner = fragment;
    }

    protected String loadTopics(String[] params) {
        // hasValues defaults to false, and in that case quizType and the subject ids are not read,
        // so getAllTopics receives whatever selectedSubjectIds already holds.
        this.owner.hasValues = this.owner.getArguments().getBoolean("hasValues", false);
        if (this.owner.hasValues) {
            this.owner.quizType = this.owner.getArguments().getString("QuizType");
            this.owner.selectedSubjectIds = this.owner.getArguments().getIntegerArrayList("SelectedSubjects");
            Log.d("TopicsFragment", "selectedSubjectIds =  " + this.owner.selectedSubjectIds);
        }

        // SQLCipher's native libraries must be loaded before the helper opens the database.
        SQLiteDatabase.loadLibs(this.owner.getActivity());
        QuizDatabaseHelper databaseHelper = new QuizDatabaseHelper(this.owner.getActivity());
        this.owner.topics = new ArrayList();
        // Both the chosen subject ids and defaultExamIds are passed. The latter is null unless
        // Next was pressed on this fragment before.
        this.owner.topics = databaseHelper.getAllTopics(this.owner.selectedSubjectIds, this.owner.defaultExamIds);
        // The helper is closed right after the query; the topic list stays on the fragment.
        databaseHelper.close();

        return null;
    }

    /**
     * Called from onPostExecute on the UI thread, so it can set the adapter on the RecyclerView.
     */
    protected void onTopicsLoaded(String result) {
        this.owner.progressDialog.dismiss();

        this.owner.topicAdapter = new TopicAdapter(this.owner.topics);
        this.owner.topicsList.setAdapter(this.owner.topicAdapter);

        // runOnUiThread runs the runnable at once because this is already the UI thread; its run
        // body is empty.
        this.owner.getActivity().runOnUiThread(new TopicsLoadedRunnable(this));
    }

    @Override
    protected String doInBackground(String[] params) {
        return loadTopics(params);
    }

    @Override
    protected void onPostExecute(String s) {
        onTopicsLoaded(s);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // A new dialog is created on each run and stored on the fragment so that onTopicsLoaded
        // can dismiss it.
        this.owner.progressDialog = new ProgressDialog(this.owner.getActivity());
        this.owner.progressDialog.setMessage("Loading. Please wait...");
        this.owner.progressDialog.setIndeterminate(false);
        this.owner.progressDialog.setCancelable(false);
        this.owner.progressDialog.show();
    }
}
