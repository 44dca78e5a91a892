/*
 * Receives the chosen drawer item, as its view and position.
 */
package in.ellaria.quizonline.activity;

import android.view.View;

public interface ItemSelectListener
{
    public abstract void onItemSelected(View view, int i);
}
