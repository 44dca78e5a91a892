/*
 * Gesture callbacks behind RecyclerTouchListener: they confirm single taps and report a long press
 * on the item under the finger to the ItemClickListener.
 */
package in.ellaria.quizonline.activity;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

class RecyclerGestureListener extends android.view.GestureDetector.SimpleOnGestureListener
{
    final RecyclerTouchListener owner;
    final RecyclerView recyclerView;
    final ItemClickListener listener;

    RecyclerGestureListener( RecyclerTouchListener touchListener, RecyclerView recyclerview, ItemClickListener itemclicklistener)
    {
        owner = touchListener;
        recyclerView = recyclerview;
        listener = itemclicklistener;
    }

    public boolean onSingleTapUp(MotionEvent motionevent)
    {
        // Returning true makes GestureDetector.onTouchEvent report a finished tap, which
        // RecyclerTouchListener turns into onItemClick.
        return true;
    }

    public void onLongPress(MotionEvent motionevent)
    {
        // A press outside any item, or with no listener, is ignored.
        View view = recyclerView.findChildViewUnder(motionevent.getX(), motionevent.getY());
        if(view != null && listener != null)
            listener.onItemLongClick(view, recyclerView.getChildAdapterPosition(view));
    }
}
