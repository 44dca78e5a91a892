/*
 * Drawer toggle for the app toolbar that also fades a second toolbar while the drawer slides, and
 * that makes the activity rebuild its options menu each time the drawer finishes opening or
 * closing.
 */
package in.ellaria.quizonline.activity;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

class DrawerToggle extends android.support.v7.app.ActionBarDrawerToggle
{
    final FragmentDrawer drawer;
    final Toolbar toolbar;

    DrawerToggle(FragmentDrawer fragmentdrawer, Activity activity, DrawerLayout drawerlayout, Toolbar toggleToolbar, int openDescription,
                 int closeDescription, Toolbar fadingToolbar)
    {
        super(activity, drawerlayout, toggleToolbar, openDescription, closeDescription);
        drawer = fragmentdrawer;
        toolbar = fadingToolbar;
    }

    @Override
    public void onDrawerOpened(View view)
    {
        super.onDrawerOpened(view);
        drawer.getActivity().invalidateOptionsMenu();
    }

    @Override
    public void onDrawerSlide(View view, float slideOffset)
    {
        super.onDrawerSlide(view, slideOffset);
        // slideOffset goes from 0 when closed to 1 when open, so alpha falls from 1.0 to 0.5; half
        // open (0.5) gives 0.75.
        toolbar.setAlpha(1.0F - slideOffset / 2F);
    }

    @Override
    public void onDrawerClosed(View view)
    {
        super.onDrawerClosed(view);
        drawer.getActivity().invalidateOptionsMenu();
    }
}
