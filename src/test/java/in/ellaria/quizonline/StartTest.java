/*
 * Starts MainActivity with no bank installed and checks the first screen: Home on the toolbar, the
 * drawer fragment, and the home fragment. The notification card must show the error text on a
 * light red background, and a download prompt must be showing with Download and Cancel buttons.
 */
package in.ellaria.quizonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import in.ellaria.quizonline.activity.FragmentDrawer;
import in.ellaria.quizonline.activity.HomeFragment;
import in.ellaria.quizonline.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startsOnHomeWithTheDownloadPromptWithoutABank() {
        // installBank is not called first, unlike in SelectionTest, which gives the error card and
        // the prompt.
        MainActivity activity = Harness.start();

        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        assertEquals("Home", toolbar.getTitle());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer) instanceof FragmentDrawer);
        assertTrue(Harness.shown(activity) instanceof HomeFragment);

        // The background is cast to ColorDrawable, so this fails if the card is given any other
        // kind of drawable.
        assertEquals(Color.parseColor("#ff7f7f"), ((ColorDrawable) Harness.view(activity, R.id.rl_notification_card).getBackground()).getColor());
        assertEquals(activity.getString(R.string.tv_notification_error_text), ((TextView) Harness.view(activity, R.id.tv_notification_text)).getText().toString());
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        assertEquals("Download", prompt.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("Cancel", prompt.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
    }
}
