/*
 * Download handler for the failed-download dialog: it closes the dialog and, when a network is
 * connected, starts a new DownloadTask on the same fragment's downloadUrl; when offline, it shows
 * a toast instead.
 */
package in.ellaria.quizonline.activity;

import android.content.DialogInterface;
import android.widget.Toast;

class RetryDownloadListener implements android.content.DialogInterface.OnClickListener
{
    final DownloadTask downloadTask;

    RetryDownloadListener(DownloadTask downloadtask)
    {
        downloadTask = downloadtask;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.cancel();
        if(downloadTask.fragment.isInternetConnected())
            new DownloadTask(downloadTask.fragment).execute(new String[] {
                    downloadTask.fragment.downloadUrl
            });
        else
            Toast.makeText(downloadTask.fragment.getActivity(), "Error occurred - No internet connection detected!", Toast.LENGTH_LONG).show();
    }

}
