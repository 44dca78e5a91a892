/*
 * Downloads the question bank in the background and swaps it in only when its size checks out.
 * onPreExecute, on the UI thread, posts an indeterminate notification and a non-cancelable dialog
 * and stores both on the HomeFragment. downloadFile streams the URL into the .part file and
 * records expectedSize. onDownloadComplete then compares the file's length with expectedSize. On a
 * match it renames the file over the database and refreshes the count; otherwise it deletes the
 * file and offers a retry. The fragment and expectedSize carry the state from the worker thread to
 * the UI thread.
 */
package in.ellaria.quizonline.activity;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import in.ellaria.quizonline.data.QuizDatabaseHelper;

class DownloadTask extends AsyncTask<String, Integer, Integer>
{
    final HomeFragment fragment;
    /**
     * Byte count the finished file must have; it stays 0 until downloadFile sets it on the worker
     * thread, and onDownloadComplete reads it on the UI thread.
     */
    long expectedSize = 0L;
    // The download goes here first, so the bank in use is replaced only by a complete one
    static final String DOWNLOAD_NAME = QuizDatabaseHelper.DATABASE_NAME + ".part";

    DownloadTask(HomeFragment homefragment)
    {
        fragment = homefragment;
    }


    /**
     * Runs on the worker thread with params[0] as the URL. It always returns null, so the result
     * reaches onDownloadComplete only through expectedSize and the .part file on disk.
     */
    protected Integer downloadFile(String... params)
    {
        InputStream in = null;
        OutputStream output = null;
        try
        {
            URL url = new URL(params[0]);
            URLConnection urlconnection = url.openConnection();
            urlconnection.connect();
            int fileLength = urlconnection.getContentLength();
            // The size is saved before any body bytes arrive, so QBANK_SIZE holds the reported
            // length even when the transfer later fails.
            fragment.savePreference("QBANK_SIZE", String.valueOf(fileLength));
            expectedSize = fileLength;
            in = new BufferedInputStream(url.openStream(), 8192);
            String path = fragment.getActivity().getExternalFilesDir(null).getPath();
            // FileOutputStream truncates any earlier .part file, so a retry starts from zero
            // bytes.
            output = new FileOutputStream(path + "/" + DOWNLOAD_NAME);
            byte data[] = new byte[1024];
            long total = 0L;
            int bytesread;
            int progress;
            while((bytesread = in.read(data)) != -1)
            {
                total += bytesread;
                // Percentage of the reported length, for example 300 of 1200 bytes gives 25; 100L
                // keeps the product in long range, and an unknown length gives 0.
                progress = fileLength > 0 ? (int)((100L * total) / fileLength) : 0;
                output.write(data, 0, bytesread);
            }

            output.flush();
            output.close();
            in.close();
            // Without a reported length (-1), all that arrived before the end of the stream is the bank
            if(fileLength < 0)
                expectedSize = total;
        }
        catch(Exception exception)
        {
            // A file's length is never -1, so a download that broke off never counts as complete
            expectedSize = -1L;
            Log.e("Error: ", String.valueOf(exception.getMessage()));
        }
        finally
        {
            // Closes whatever is still open after an exception skipped the normal close; a failing
            // close is ignored so it cannot change the recorded expectedSize.
            try
            {
                if(output != null)
                    output.close();
                if(in != null)
                    in.close();
            }
            catch(IOException ignored) { }
        }
        return null;
    }

    protected void onDownloadComplete(Integer param)
    {
        super.onPostExecute(param);
        fragment.loadingDialog.dismiss();
        String path = fragment.getActivity().getExternalFilesDir(null).getPath();
        File file = new File(path + "/" + DOWNLOAD_NAME);
        // A file shorter than the reported content length means the download was cut off
        if(file.length() == expectedSize)
        {
            // Example: with 5000 bytes reported and 5000 bytes on disk, this branch moves the
            // .part file onto DATABASE_NAME, turns the notification into a finished one and runs
            // QuestionCountTask with "UI" to redraw the count.
            file.renameTo(new File(path + "/" + QuizDatabaseHelper.DATABASE_NAME));
            fragment.notificationBuilder.setSmallIcon(android.R.drawable.stat_sys_download_done).setContentText("Download complete").setProgress(0, 0, false);
            fragment.notificationManager.notify(fragment.notificationId, fragment.notificationBuilder.build());
            new QuestionCountTask(fragment).execute(new String[] {
                    "UI"
            });
        } else
        {
            fragment.notificationBuilder.setSmallIcon(android.R.drawable.stat_sys_download_done).setContentText("Download failed!").setProgress(0, 0, false);
            fragment.notificationManager.notify(fragment.notificationId, fragment.notificationBuilder.build());
            file.delete();
            AlertDialog alertdialog = (new AlertDialog.Builder(fragment.getActivity())).create();
            alertdialog.setTitle("Download Failed");
            alertdialog.setMessage("Download failed. This may happen if your internet connection is too slow. Want to try again?");
            // The retry listener builds a new task from this one's fragment, because a finished
            // AsyncTask cannot run again.
            alertdialog.setButton(AlertDialog.BUTTON_POSITIVE, "Download", new RetryDownloadListener(this));
            alertdialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new CancelRetryListener(this));
            alertdialog.show();
        }
    }


    protected void updateProgress(Integer... param)
    {
        super.onProgressUpdate(param);
    }

    /**
     * Runs on the UI thread before downloadFile; it must fill notificationManager,
     * notificationBuilder and loadingDialog, because onDownloadComplete uses all three.
     */
    protected void onPreExecute()
    {
        super.onPreExecute();
        fragment.notificationManager = (NotificationManager)fragment.getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        fragment.notificationBuilder = new NotificationCompat.Builder(fragment.getActivity());
        fragment.notificationBuilder.setContentTitle("Question-Bank Download").setContentText("Download in progress").setSmallIcon(android.R.drawable.stat_sys_download).setTicker("Downloading...");
        fragment.notificationBuilder.setProgress(0, 0, true);
        fragment.notificationManager.notify(fragment.notificationId, fragment.notificationBuilder.build());
        fragment.loadingDialog = new ProgressDialog(fragment.getActivity());
        fragment.loadingDialog.setMessage("Downloading Question - Bank.\nPlease wait...");
        fragment.loadingDialog.setIndeterminate(false);
        fragment.loadingDialog.setCancelable(false);
        fragment.loadingDialog.show();
    }

    /**
     * These overrides route AsyncTask's callbacks to the methods above: doInBackground runs on a
     * worker thread, and the other two run on the UI thread.
     */
    @Override
    protected Integer doInBackground(String... params) {
        return downloadFile(params);
    }

    @Override
    protected void onPostExecute(Integer result) {
        onDownloadComplete(result);
    }

    @Override
    protected void onProgressUpdate(Integer... params) {
        updateProgress(params);
    }
}
