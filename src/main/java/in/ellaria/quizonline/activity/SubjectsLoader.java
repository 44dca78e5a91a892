/*
 * Loads subjects for SubjectsFragment as an AsyncTask. onPreExecute shows a non-cancelable
 * progress dialog. loadSubjects reads the fragment's arguments and queries QuizDatabaseHelper on
 * the background thread. onSubjectsLoaded dismisses the dialog and binds a new SubjectAdapter to
 * the list. Results travel through the fragment's fields rather than the task's return value,
 * which is always null.
 */
package in.ellaria.quizonline.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;

import in.ellaria.quizonline.adapter.SubjectAdapter;
import in.ellaria.quizonline.data.QuizDatabaseHelper;

class SubjectsLoader extends AsyncTask<String, String, String> {
    final SubjectsFragment owner;

    SubjectsLoader(SubjectsFragment fragment) {
        this.owner = fragment;
    }

    protected String loadSubjects(String[] params) {
        // hasValues defaults to false, and in that case neither quizType nor any ids are read.
        this.owner.hasValues = this.owner.getArguments().getBoolean("hasValues", false);
        if (this.owner.hasValues) {
            this.owner.quizType = this.owner.getArguments().getString("QuizType");
            // Calling equals on the literal avoids a NullPointerException when the QuizType
            // argument is missing.
            if ("Examwise".equals(this.owner.quizType)) {
                this.owner.selectedExamIds = this.owner.getArguments().getIntegerArrayList("SelectedExams");
                Log.d("SubjectsFragment", "selectedExamIds =  " + this.owner.selectedExamIds);
            }
        }

        // SQLCipher's native libraries must be loaded before the helper opens the database.
        SQLiteDatabase.loadLibs(owner.getActivity());
        QuizDatabaseHelper databaseHelper = new QuizDatabaseHelper(this.owner.getActivity());
        // This empty list is replaced on the next line by the list returned from getAllSubjects.
        this.owner.subjects = new ArrayList();
        this.owner.subjects = databaseHelper.getAllSubjects(this.owner.selectedExamIds);
        // The helper is closed right after the query; the loaded list stays on the fragment.
        databaseHelper.close();

        return null;
    }

    /**
     * Called from onPostExecute on the UI thread. The adapter is created only here, so the
     * fragment's buttons have no adapter to cast before this point.
     */
    protected void onSubjectsLoaded(String result) {
        this.owner.progressDialog.dismiss();

        this.owner.subjectAdapter = new SubjectAdapter(this.owner.subjects);
        this.owner.subjectsList.setAdapter(this.owner.subjectAdapter);

        // runOnUiThread runs the runnable at once because this is already the UI thread; its run
        // body is empty.
        this.owner.getActivity().runOnUiThread(new SubjectsLoadedRunnable(this));
    }

    @Override
    protected String doInBackground(String[] params) {
        return loadSubjects(params);
    }

    @Override
    protected void onPostExecute(String s) {
        onSubjectsLoaded(s);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.owner.progressDialog = new ProgressDialog(this.owner.getActivity());
        this.owner.progressDialog.setMessage("Loading. Please wait...");
        this.owner.progressDialog.setIndeterminate(false);
        this.owner.progressDialog.setCancelable(false);
        this.owner.progressDialog.show();
    }
}
