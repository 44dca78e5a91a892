/*
 * Cancel handler for the prompt shown when no usable bank is found: it closes the dialog, and the
 * screen keeps the red error style set before the prompt.
 */
package in.ellaria.quizonline.activity;

import android.content.DialogInterface;

class DismissPromptListener implements android.content.DialogInterface.OnClickListener
{
    final HomeFragment fragment;

    DismissPromptListener(HomeFragment homefragment)
    {
        fragment = homefragment;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.cancel();
    }
}
