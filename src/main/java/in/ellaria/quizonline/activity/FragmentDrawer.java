/*
 * Builds the navigation drawer. onCreate reads the label array from resources, and onCreateView
 * turns each label into a NamedValue row in a RecyclerView backed by DrawerAdapter. setUp connects
 * a toggle to the host's DrawerLayout and toolbar. Row touches go through a RecyclerTouchListener
 * wrapping a DrawerItemClickListener that is handed this fragment. setNavigationCallbacks stores
 * the ItemSelectListener that the host passes in. The static label array must be filled in
 * onCreate before buildDrawerItems runs in onCreateView.
 */
package in.ellaria.quizonline.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import in.ellaria.quizonline.R;
import in.ellaria.quizonline.adapter.DrawerAdapter;
import in.ellaria.quizonline.data.NamedValue;

public class FragmentDrawer extends Fragment {

    private static String TAG = FragmentDrawer.class.getSimpleName();
    /**
     * Package-private, so classes in this package that receive the fragment, such as
     * DrawerItemClickListener, can reach it.
     */
    ItemSelectListener callbacks;
    View containerView;
    DrawerLayout drawerLayout;
    android.support.v7.app.ActionBarDrawerToggle drawerToggle;
    private RecyclerView drawerList;
    private DrawerAdapter drawerAdapter;
    /**
     * Static and shared by every instance. It holds null until onCreate runs, and buildDrawerItems
     * reads its length.
     */
    private static String[] drawerLabels = null;

    /**
     * Returns one NamedValue per label, in resource order, with only the name set. An empty label
     * array gives an empty list.
     */
    public static List buildDrawerItems() {
        List items = new ArrayList();
        for (int i = 0; i < drawerLabels.length; i++) {
            NamedValue drawerItem = new NamedValue();
            drawerItem.setName(drawerLabels[i]);
            items.add(drawerItem);
        }
        return items;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        drawerLabels = getActivity().getResources().getStringArray(R.array.nav_drawer_labels);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        drawerList = (RecyclerView) layout.findViewById(R.id.drawerList);
        drawerAdapter = new DrawerAdapter(getActivity(), buildDrawerItems());
        drawerList.setAdapter(drawerAdapter);
        drawerList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The click listener is given this fragment, so it can reach the callbacks field when a
        // row is tapped.
        drawerList.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), drawerList, new DrawerItemClickListener(this)));
        return layout;
    }

    public void setUp(int fragmentId, DrawerLayout drawerLayout, final Toolbar toolbar) {
        // fragmentId is looked up in the activity's view tree, so the activity's content view must
        // already be set when setUp is called.
        containerView = getActivity().findViewById(fragmentId);
        this.drawerLayout = drawerLayout;
        drawerToggle = new DrawerToggle( this,
                getActivity(), drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close, toolbar
        );
        // The toggle becomes the drawer's listener, so it is told when the drawer opens and
        // closes.
        this.drawerLayout.setDrawerListener(drawerToggle);
        // post queues the ScreenRefreshRunnable to run later on the UI thread, rather than during
        // setUp.
        this.drawerLayout.post(new ScreenRefreshRunnable(this));

    }

    public void setNavigationCallbacks(ItemSelectListener callbacks) {
        this.callbacks = callbacks;
    }

}
