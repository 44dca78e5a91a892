/*
 * Runnable that calls syncState on the drawer's toggle, so the toolbar icon matches whether the
 * drawer is open or closed.
 */
package in.ellaria.quizonline.activity;

class ScreenRefreshRunnable implements Runnable
{
    final FragmentDrawer drawer;

    ScreenRefreshRunnable(FragmentDrawer fragmentdrawer)
    {
        drawer = fragmentdrawer;
    }

    public void run()
    {
        drawer.drawerToggle.syncState();
    }
}
