package in.ellaria.quizonline;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.FileOutputStream;

import in.ellaria.quizonline.activity.MainActivity;

/**
 * The README's start command, not a test: it asserts nothing, and the test run leaves it out
 * (mvn test -Dtest=StartApp runs it). It starts MainActivity under Robolectric as Android does and
 * writes a picture of the screen to target/screen.png. When http.proxyHost points at the bank server
 * stand-in, it first answers Download to the download prompt.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity activity = Harness.start();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        if (prompt != null && System.getProperty("http.proxyHost") != null) {
            prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Harness.idle();
        }
        View screen = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
