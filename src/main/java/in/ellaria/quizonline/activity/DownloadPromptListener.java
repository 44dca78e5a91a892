/*
 * Download handler for the prompt shown when no usable bank is found: it closes the dialog and
 * starts a DownloadTask on downloadUrl when a network is connected, or shows a toast when none is.
 */
package in.ellaria.quizonline.activity;

import android.content.DialogInterface;
import android.widget.Toast;

class DownloadPromptListener implements android.content.DialogInterface.OnClickListener
{
    final HomeFragment fragment;

    DownloadPromptListener(HomeFragment homefragment)
    {
        fragment = homefragment;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.cancel();
        // Each accepted tap builds a fresh DownloadTask, because an AsyncTask instance can be
        // executed only once.
        if(fragment.isInternetConnected())
            new DownloadTask(fragment).execute(new String[] {
                    fragment.downloadUrl
            });
        else
            Toast.makeText(fragment.getActivity(), "Error occurred - No internet connection detected!", Toast.LENGTH_LONG).show();
    }

}
