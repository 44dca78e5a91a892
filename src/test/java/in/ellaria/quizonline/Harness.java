package in.ellaria.quizonline;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import in.ellaria.quizonline.activity.MainActivity;
import in.ellaria.quizonline.data.QuizDatabaseHelper;

/**
 * Starts MainActivity as Android does and drives its screens. The app's AsyncTasks run their
 * background step at once on the calling thread; their results still arrive through the main looper.
 */
final class Harness {

    /** The sample bank that the build makes from stubs/bank/sample_bank.sql. */
    static final File SAMPLE_BANK = new File("target/medicalstudy.quiz");

    private Harness() {
    }

    static File bankFile() {
        return new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), QuizDatabaseHelper.DATABASE_NAME);
    }

    static void installBank() throws IOException {
        Files.copy(SAMPLE_BANK.toPath(), bankFile().toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    static MainActivity start() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    /** The view with id on the screen shown now. */
    @SuppressWarnings("unchecked")
    static <T extends View> T view(MainActivity activity, int id) {
        return (T) shown(activity).getView().findViewById(id);
    }

    static void click(MainActivity activity, int id) {
        view(activity, id).performClick();
        idle();
    }

    /** Taps the row at position of the list with id, as a user taps it. */
    static View tapRow(MainActivity activity, int listId, int position) {
        View row = ((RecyclerView) view(activity, listId)).getLayoutManager().findViewByPosition(position);
        row.performClick();
        idle();
        return row;
    }

    static void seek(MainActivity activity, int id, int progress) {
        ((SeekBar) view(activity, id)).setProgress(progress);
        idle();
    }
}
