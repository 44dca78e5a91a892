/*
 * Home screen that shows how many questions the local bank holds and lets the user download a new
 * bank. onCreateView binds the views. If the database file exists and opens, it starts a
 * QuestionCountTask; otherwise it switches the notification card to its red error style and
 * prompts for a download. The download button raises a confirmation dialog, and its listener
 * starts a DownloadTask. That task writes the notification and dialog fields and reads
 * downloadUrl, notificationId and savePreference, so these members are the state the two classes
 * share.
 */
package in.ellaria.quizonline.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import in.ellaria.quizonline.R;
import in.ellaria.quizonline.data.QuizDatabaseHelper;
import net.sqlcipher.database.SQLiteDatabase;

public class HomeFragment extends Fragment implements android.view.View.OnClickListener
{

    /**
     * These stay null until DownloadTask.onPreExecute creates them at the start of the first
     * download.
     */
    NotificationManager notificationManager;
    NotificationCompat.Builder notificationBuilder;
    ProgressDialog downloadDialog;
    ProgressDialog loadingDialog;
    TextView questionCountText;
    TextView notificationText;
    RelativeLayout notificationCard;
    RelativeLayout notificationHeader;
    Button downloadButton;
    /**
     * Every notify call uses this one id, so each download's notifications replace each other in a
     * single entry.
     */
    int notificationId = 1;
    ArrayList questionList = null;
    /**
     * Set by loadQuestionCount and displayed by showQuestionCount; it is 0 until a count has run.
     */
    int questionCount = 0;
    int lastLoadedCount = 0;

    private String localBankUrl="http://203.0.113.10/MCQsBank/";
    private String remoteBaseUrl="http://quizbank.example/mcq/";
    /**
     * Built once from remoteBaseUrl when the fragment is constructed; the prompt, confirm and
     * retry listeners all download from this field.
     */
    String downloadUrl=remoteBaseUrl+"downloads/medicalstudy.quiz";
    private String emptyValue="";
    private String emptyValueAlt = "";


    /**
     * SQLCipher's native libraries must be loaded before the helper opens the bank. This method
     * stores the total without touching any view, whereas showQuestionCount sets text and so
     * belongs on the UI thread.
     */
    final void loadQuestionCount()
    {
        SQLiteDatabase.loadLibs(getActivity());
        QuizDatabaseHelper quizdatabasehelper = new QuizDatabaseHelper(getActivity());
        questionCount = quizdatabasehelper.countAllQuestions();
        quizdatabasehelper.close();
    }

    final void showQuestionCount()
    {
        questionCountText.setText(String.valueOf(questionCount));
    }

    /**
     * Red card, header and button, plus the error text, mark a missing or unreadable bank.
     */
    private void showErrorStyle()
    {
        notificationCard.setBackgroundColor(Color.parseColor("#ff7f7f"));
        notificationHeader.setBackgroundColor(Color.parseColor("#ff3232"));
        downloadButton.setBackgroundColor(Color.parseColor("#ff3232"));
        notificationText.setText(R.string.tv_notification_error_text);
    }

    final void showSuccessStyle()
    {
        notificationCard.setBackgroundColor(Color.parseColor("#6fdc6f"));
        notificationHeader.setBackgroundColor(Color.parseColor("#2db82d"));
        downloadButton.setBackgroundColor(Color.parseColor("#2db82d"));
        notificationText.setText(R.string.tv_notification_reset_text);
    }

    /**
     * commit writes synchronously; DownloadTask calls this from its worker thread to store
     * QBANK_SIZE.
     */
    void savePreference(String key, String value)
    {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * True as soon as any network from getAllNetworkInfo is CONNECTED; a null service or a null
     * array gives false.
     */
    public boolean isInternetConnected()
    {
        ConnectivityManager connectivitymanager = (ConnectivityManager)getActivity().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if(connectivitymanager != null)
        {
            NetworkInfo networkInfos[] = connectivitymanager.getAllNetworkInfo();
            if(networkInfos != null)
            {
                for(int i = 0; i < networkInfos.length; i++)
                    if(networkInfos[i].getState() == android.net.NetworkInfo.State.CONNECTED)
                        return true;

            }
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        View view = layoutinflater.inflate(R.layout.fragment_home, viewgroup, false);
        ((MainActivity)getActivity()).getSupportActionBar().setTitle(getString(R.string.title_home));
        questionCountText = (TextView)view.findViewById(R.id.tv_noq);
        notificationCard = (RelativeLayout)view.findViewById(R.id.rl_notification_card);
        notificationHeader = (RelativeLayout)view.findViewById(R.id.rl_notification_header);
        notificationText = (TextView)view.findViewById(R.id.tv_notification_text);
        downloadButton = (Button)view.findViewById(R.id.btnDownloadQuestionBank);
        downloadButton.setOnClickListener(this);
        // A bank that exists and opens is counted by QuestionCountTask in "UI" mode; otherwise the
        // card turns red and a download is offered at once.
        if(hasQuestions())
        {
            new QuestionCountTask(this).execute(new String[] {
                    "UI"
            });
        } else
        {
            showErrorStyle();
            AlertDialog alertdialog = (new AlertDialog.Builder(getActivity())).create();
            alertdialog.setTitle("Download Question-Bank");
            alertdialog.setMessage("Questions not found. You need to download the Question - Bank. Download Question - Bank now?");
            alertdialog.setButton(AlertDialog.BUTTON_POSITIVE, "Download", new DownloadPromptListener(this));
            alertdialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new DismissPromptListener(this));
            alertdialog.show();
        }
        downloadDialog = new ProgressDialog(getActivity());
        downloadDialog.setMessage("Please wait...");
        downloadDialog.setCancelable(false);
        return view;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
    }

    /**
     * Both checks must pass: a file that is present but fails to open counts as missing, so the
     * user is asked to download again.
     */
    public boolean hasQuestions()
    {
        boolean flag = false;
        SQLiteDatabase.loadLibs(getActivity());
        QuizDatabaseHelper quizdatabasehelper = new QuizDatabaseHelper(getActivity());
        if(quizdatabasehelper.isDatabaseFilePresent())
        {
            boolean canOpen = quizdatabasehelper.canOpenDatabase();
            quizdatabasehelper.close();
            if(canOpen)
                flag = true;
        }
        return flag;
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
    }

    /**
     * Only the download button is handled here; the tap asks for confirmation, and
     * DownloadConfirmListener does the work.
     */
    public void onClick(View view)
    {
        switch(view.getId())
        {
            case R.id.btnDownloadQuestionBank:
                AlertDialog alertdialog = (new AlertDialog.Builder(getActivity())).create();
                alertdialog.setTitle("Download Question-Bank");
                alertdialog.setMessage("Are you sure you want to download Question - Bank?");
                alertdialog.setButton(AlertDialog.BUTTON_POSITIVE, "Download", new DownloadConfirmListener(this));
                alertdialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new DismissConfirmListener(this));
                alertdialog.show();
                break;
        }
    }
}
