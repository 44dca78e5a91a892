/*
 * Receives taps and long presses on list items, with their adapter position.
 */
package in.ellaria.quizonline.activity;

import android.view.View;

public interface ItemClickListener
{
    public abstract void onItemClick(View view, int i);

    public abstract void onItemLongClick(View view, int i);
}
