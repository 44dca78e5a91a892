/*
 * Cancel handler for the dialog raised by the home screen's download button: closing the dialog is
 * its whole effect, and the current bank stays as it is.
 */
package in.ellaria.quizonline.activity;

import android.content.DialogInterface;

class DismissConfirmListener implements android.content.DialogInterface.OnClickListener
{
    final HomeFragment fragment;

    DismissConfirmListener(HomeFragment homefragment)
    {
        fragment = homefragment;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.cancel();
    }
}
