package in.ellaria.quizonline.activity;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

class DrawerToggle extends android.support.v7.app.ActionBarDrawerToggle
{
    final FragmentDrawer drawer;
    final Toolbar toolbar;

    DrawerToggle(FragmentDrawer fragmentdrawer, Activity activity, DrawerLayout drawerlayout, Toolbar toolbar1, int i,
                 int j, Toolbar toolbar2)
    {
        super(activity, drawerlayout, toolbar1, i, j);
        drawer = fragmentdrawer;
        toolbar = toolbar2;
    }

    @Override
    public void onDrawerOpened(View view)
    {
        super.onDrawerOpened(view);
        drawer.getActivity().invalidateOptionsMenu();
    }

    @Override
    public void onDrawerSlide(View view, float f)
    {
        super.onDrawerSlide(view, f);
        float f1 = 1.0F - f / 2F;
        toolbar.setAlpha(f1);
    }

    @Override
    public void onDrawerClosed(View view)
    {
        super.onDrawerClosed(view);
        drawer.getActivity().invalidateOptionsMenu();
    }
}
