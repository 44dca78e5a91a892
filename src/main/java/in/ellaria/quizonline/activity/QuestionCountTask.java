/*
 * Loads the question count for HomeFragment off the main thread behind a modal progress dialog.
 * onPreExecute sets the success style and shows the dialog, doInBackground calls the fragment's
 * loader, and onPostExecute dismisses the dialog and shows the count.
 */
package in.ellaria.quizonline.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;

class QuestionCountTask extends AsyncTask<String, Void, String>
{
    final HomeFragment fragment;

    QuestionCountTask(HomeFragment homefragment)
    {
        fragment = homefragment;
    }


    protected String loadQuestionCount(String... params) {
        fragment.loadQuestionCount();
        return null;
    }


    protected void onLoadComplete(String result) {

        // The dialog dismissed here is the one onPreExecute created, so this relies on that step
        // having run first.
        fragment.loadingDialog.dismiss();
        fragment.showQuestionCount();
        fragment.getActivity().runOnUiThread(new EmptyUiRunnable(this));
    }

    protected void onPreExecute()
    {
        super.onPreExecute();
        fragment.showSuccessStyle();
        fragment.loadingDialog = new ProgressDialog(fragment.getActivity());
        fragment.loadingDialog.setMessage("Loading. Please wait...");
        fragment.loadingDialog.setIndeterminate(false);
        fragment.loadingDialog.setCancelable(false);
        fragment.loadingDialog.show();
    }

    @Override
    protected String doInBackground(String... params) {
        return loadQuestionCount(params);
    }

    @Override
    protected void onPostExecute(String result) {
        onLoadComplete(result);
    }
}
