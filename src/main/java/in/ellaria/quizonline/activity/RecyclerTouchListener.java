/*
 * Turns touches on a RecyclerView into item clicks: it feeds each intercepted event to a
 * GestureDetector and calls the listener when the detector reports a tap.
 */
package in.ellaria.quizonline.activity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class RecyclerTouchListener implements RecyclerView.OnItemTouchListener
{

    private ItemClickListener listener;
    private GestureDetector gestureDetector;

    public RecyclerTouchListener(Context context, RecyclerView recyclerview, ItemClickListener itemclicklistener)
    {
        listener = itemclicklistener;
        gestureDetector = new GestureDetector(context, new RecyclerGestureListener(this, recyclerview, itemclicklistener));
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerview, MotionEvent motionevent)
    {
    }

    /**
     * Always returns false, so the RecyclerView and its children still handle every touch, and
     * events are only observed here.
     */
    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerview, MotionEvent motionevent)
    {
        View view = recyclerview.findChildViewUnder(motionevent.getX(), motionevent.getY());
        // The detector is fed only when an item lies under the event, so touches between items
        // never reach it. The position passed is that item's adapter position, and long presses
        // arrive separately through RecyclerGestureListener.
        if(view != null && listener != null && gestureDetector.onTouchEvent(motionevent))
            listener.onItemClick(view, recyclerview.getChildAdapterPosition(view));
        return false;
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallow)
    {
    }

}
