/*
 * Hosts the app's screens in one activity. onCreate installs the toolbar, registers itself with
 * the drawer fragment for selections, shows the start screen, prepares a progress dialog and loads
 * a banner ad. Drawer selections arrive in onItemSelected and go to showFragment, which swaps the
 * fragment in container_body and sets the action bar title. For position 1, hasQuizData first
 * checks through QuizDatabaseHelper that the quiz database file exists and opens. If it does not,
 * Home is shown instead, so the subjects screen appears only when the database can be opened.
 */
package in.ellaria.quizonline.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.ads.AdView;

import in.ellaria.quizonline.R;
import in.ellaria.quizonline.data.QuizDatabaseHelper;

import net.sqlcipher.database.SQLiteDatabase;

public class MainActivity extends ActionBarActivity implements ItemSelectListener {

    private static String CLASS_TAG = MainActivity.class.getSimpleName();
    private Toolbar toolbar;
    private FragmentDrawer drawerFragment;
    private ProgressDialog progressDialog;
    /**
     * Each of the three handled positions in showFragment sets this to true before it decides
     * whether to show or hide the action bar.
     */
    boolean drawerEnabled = false;

    private String examsUrl = "http://192.168.1.101/json/android/json_exams.php";
    private String baseUrl = "http://192.168.1.101/json/android/";

    @Override
    public void onBackPressed() {

        // Pops one entry from the manager returned by getFragmentManager when it has any; with
        // zero entries the superclass back handling runs.
        int count = getFragmentManager().getBackStackEntryCount();
        if (count > 0 ) {
            getFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Shows the home/up affordance on the toolbar, which the drawer toggle set up below works
        // with.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The drawer fragment comes from the activity layout, so it exists right after
        // setContentView. setUp is given the toolbar that was installed as the action bar just
        // above.
        drawerFragment = (FragmentDrawer)getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setUp(
                R.id.fragment_navigation_drawer,
                (DrawerLayout) findViewById(R.id.drawer_layout),
                toolbar
        );
        // Drawer selections come back to this activity through onItemSelected.
        drawerFragment.setNavigationCallbacks(this);

        // The first screen is position 1: the subjects screen when hasQuizData returns true,
        // otherwise Home.
        showFragment(1);

        // Initialize progress dialog
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        // Not cancelable, so while it is showing, the back key cannot dismiss it.
        progressDialog.setCancelable(false);

        AdView adView = (AdView) findViewById(R.id.adView);

        // Request for Ads
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder()

                // Add a test device to show Test Ads
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();

        // Load ads into Banner Ads
        adView.loadAd(adRequest);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Maps a drawer position to a screen: 0 is Home, 1 is Subjects or Home depending on
     * hasQuizData, and 2 is About. Any other position, for example 5, reaches default, leaves
     * fragment null and changes nothing, not even the title. Every screen gets a hasValues flag.
     * Only Subjects gets true, together with QuizType "Subjectwise".
     */
    private void showFragment(int position) {
        android.support.v4.app.FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = null;
        // The app name is the fallback title; each handled case overwrites it.
        String title = getString(R.string.app_name);
        Bundle bundle = new Bundle();

        switch (position) {
            case 0:
                fragment = new HomeFragment();
                title = getString(R.string.title_home);
                bundle.putBoolean("hasValues", false);

                drawerEnabled = true;
                break;
            case 1:
                // Read from the database
                // If the database is present and can be opened, load subjects fragment

                if( hasQuizData() ) {
                    fragment = new SubjectsFragment();
                    bundle.putBoolean("hasValues", true);
                    bundle.putString("QuizType", "Subjectwise");
                    title = getString(R.string.title_subjects);
                } else {
                    // show Home fragment
                    fragment = new HomeFragment();
                    title = getString(R.string.title_home);
                    bundle.putBoolean("hasValues", false);
                }

                drawerEnabled = true;
                break;
            case 2:
                fragment = new AboutFragment();
                bundle.putBoolean("hasValues", false);
                title = getString(R.string.title_about);

                drawerEnabled = true;
                break;
            default:
                break;
        }

        if (fragment != null) {
            fragment.setArguments(bundle);

            android.support.v4.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
            // replace removes whatever is in container_body. Without addToBackStack, switching
            // screens from the drawer does not stack them.
            fragmentTransaction.replace(R.id.container_body, fragment);
            fragmentTransaction.commit();

            // Every case that sets a fragment also sets drawerEnabled to true, so the show branch
            // is the one reached here.
            if(drawerEnabled) {
                getSupportActionBar().show();
                getSupportActionBar().setTitle(title);
            } else {
                getSupportActionBar().hide();
            }

        }



    }

    @Override
    public void onItemSelected(View view, int position) {
        // The drawer position is used directly as the showFragment case number.
        showFragment(position);

    }

    /**
     * Returns true only when the database file is present and the helper reports that it can be
     * opened. A missing file skips the open attempt and returns false.
     */
    public boolean hasQuizData() {
        boolean hasRecords = false;

        // SQLCipher's native libraries must be loaded before the helper touches the database.
        SQLiteDatabase.loadLibs(this);

        QuizDatabaseHelper databaseHelper = new QuizDatabaseHelper(this);
        boolean dbFileExists = databaseHelper.isDatabaseFilePresent();
        if(dbFileExists) {
            boolean isLoaded = databaseHelper.canOpenDatabase();
            // The helper is closed only on this path; when the file is absent, no open was
            // attempted.
            databaseHelper.close();
            if ( isLoaded ) {
                hasRecords = true;
            }
        }

        return hasRecords;

    }

}
