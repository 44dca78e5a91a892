/*
 * Cancel handler for the dialog shown after a failed download: a click only closes the dialog, so
 * no new download starts.
 */
package in.ellaria.quizonline.activity;

import android.content.DialogInterface;

class CancelRetryListener implements android.content.DialogInterface.OnClickListener
{
    final DownloadTask downloadTask;

    CancelRetryListener(DownloadTask downloadtask)
    {
        downloadTask = downloadtask;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.cancel();
    }

}
