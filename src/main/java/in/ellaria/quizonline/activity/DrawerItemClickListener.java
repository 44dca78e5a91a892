/*
 * Forwards a tap on a drawer item, with its position, to the drawer's callbacks and then closes
 * the drawer panel; long presses do nothing.
 */
package in.ellaria.quizonline.activity;

import android.view.View;

class DrawerItemClickListener implements ItemClickListener
{
    final FragmentDrawer drawer;

    DrawerItemClickListener(FragmentDrawer fragmentdrawer)
    {
        drawer = fragmentdrawer;
    }

    public void onItemClick(View view, int i)
    {
        drawer.callbacks.onItemSelected(view, i);
        drawer.drawerLayout.closeDrawer(drawer.containerView);
    }

    public void onItemLongClick(View view, int i)
    {
    }
}
