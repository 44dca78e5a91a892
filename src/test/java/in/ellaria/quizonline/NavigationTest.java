/*
 * Checks the navigation drawer as a user meets it: the three row labels, which screen and
 * action-bar title each row opens, the About text's link, and that back on a drawer-opened screen
 * finishes the activity. Helpers open the drawer through the toolbar toggle and tap rows with real
 * touch events, drawing frames so the drawer's slide finishes before each check.
 */
package in.ellaria.quizonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import in.ellaria.quizonline.activity.AboutFragment;
import in.ellaria.quizonline.activity.HomeFragment;
import in.ellaria.quizonline.activity.MainActivity;
import in.ellaria.quizonline.activity.SubjectsFragment;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    /** Draws the window frame by frame for half a second, as the screen does, so the drawer slides. */
    private static void showFrames(MainActivity activity) {
        // A 1x1 bitmap is enough: the drawing only has to run, not be looked at.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // 30 frames of 16 ms advance the looper clock by 480 ms, long enough in these tests for
        // the drawer to finish sliding.
        for (int frame = 0; frame < 30; frame++) {
            activity.getWindow().getDecorView().draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    private static void openDrawer(MainActivity activity) {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // The toolbar's navigation toggle is an ImageButton child; each ImageButton child
            // found is clicked.
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        showFrames(activity);
    }

    /** Opens the drawer with its toggle and taps row position with a touch, as a finger does. */
    private static void tapDrawerRow(MainActivity activity, int position) {
        openDrawer(activity);
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.drawerList);
        View row = list.getLayoutManager().findViewByPosition(position);
        // The touch lands at the centre of the row, in the list's coordinates.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // ACTION_UP 50 ms after ACTION_DOWN at the same point makes a short tap, as a finger does.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        showFrames(activity);
        // The drawer must have closed after the row was chosen.
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void drawerRowsOpenTheirScreens() throws Exception {
        MainActivity activity = Harness.start();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.drawerList);
        assertEquals("Home", ((TextView) list.getLayoutManager().findViewByPosition(0)).getText().toString());
        assertEquals("Subjects", ((TextView) list.getLayoutManager().findViewByPosition(1)).getText().toString());
        assertEquals("About", ((TextView) list.getLayoutManager().findViewByPosition(2)).getText().toString());

        tapDrawerRow(activity, 2);
        assertTrue(Harness.shown(activity) instanceof AboutFragment);
        assertEquals("About", activity.getSupportActionBar().getTitle());
        // With no bank installed, the Subjects row still leads to Home.
        tapDrawerRow(activity, 1);
        assertTrue(Harness.shown(activity) instanceof HomeFragment);
        assertEquals("Home", activity.getSupportActionBar().getTitle());

        Harness.installBank();
        // Once a bank file exists, the same row opens SubjectsFragment.
        tapDrawerRow(activity, 1);
        assertTrue(Harness.shown(activity) instanceof SubjectsFragment);
        assertEquals("Subjects", activity.getSupportActionBar().getTitle());
        tapDrawerRow(activity, 0);
        assertTrue(Harness.shown(activity) instanceof HomeFragment);
        assertEquals("Home", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void aboutShowsItsTextWithAWorkingLink() {
        MainActivity activity = Harness.start();
        tapDrawerRow(activity, 2);
        TextView about = Harness.view(activity, R.id.tv_about_text);
        URLSpan[] links = ((Spanned) about.getText()).getSpans(0, about.getText().length(), URLSpan.class);
        // The first link span in the About text points here.
        assertEquals("http://quiz.example/", links[0].getURL());
        // LinkMovementMethod is what makes the span respond to taps.
        assertTrue(about.getMovementMethod() instanceof LinkMovementMethod);
    }

    @Test
    public void backOnAScreenTheDrawerOpenedLeavesTheApp() {
        MainActivity activity = Harness.start();
        tapDrawerRow(activity, 2);
        // Back does not return to the screen shown before the drawer tap; it finishes the
        // activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
