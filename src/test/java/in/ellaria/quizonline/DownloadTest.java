/*
 * Drives the question-bank download from the Home screen against local HTTP servers and checks the
 * outcome: the notification text, whether the bank file exists, the question count and card colour
 * on success, the retry dialog on failure, and a toast when no network is up. Each test routes the
 * app's requests through proxy properties set by useServer and cleared in stopServer, and
 * confirmDownload walks the same dialog path each time.
 */
package in.ellaria.quizonline;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import bankserver.BankServer;
import in.ellaria.quizonline.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    private HttpServer server;

    /** Points the app's download URL at server through Java's proxy settings. */
    private void useServer(HttpServer server) {
        this.server = server;
        // With these properties set, plain HTTP requests go to the local server as a proxy,
        // whatever host the app asks for; the contexts registered at "/" answer any path.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @After
    public void stopServer() {
        // Cleared after every test so later tests do not send requests to a stopped server.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        if (server != null) {
            server.stop(0);
        }
    }

    private static void confirmDownload(MainActivity activity) {
        // Closes the dialog that is latest after start with its negative button, before the
        // download button opens the confirm dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Harness.click(activity, R.id.btnDownloadQuestionBank);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to download Question - Bank?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the main looper so the download task's result, posted there, is delivered before
        // the caller asserts.
        Harness.idle();
    }

    private static String notificationText(MainActivity activity) {
        // The app's download notification uses id 1.
        Notification notification = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void downloadsTheBankAndShowsItsQuestionCount() throws Exception {
        // Port 0 lets the server pick a free port.
        useServer(BankServer.start(0, Harness.SAMPLE_BANK));
        MainActivity activity = Harness.start();

        confirmDownload(activity);

        assertTrue(Harness.bankFile().exists());
        assertEquals("Download complete", notificationText(activity));
        assertEquals("24", ((TextView) Harness.view(activity, R.id.tv_noq)).getText().toString());
        // The sample bank holds 24 questions, and the card background turns to this green after a
        // good download.
        assertEquals(Color.parseColor("#6fdc6f"), ((ColorDrawable) Harness.view(activity, R.id.rl_notification_card).getBackground()).getColor());
    }

    @Test
    public void aCutOffDownloadFailsAndOffersARetry() throws Exception {
        final AtomicInteger requests = new AtomicInteger();
        HttpServer cutting = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        cutting.createContext("/", exchange -> {
            requests.incrementAndGet();
            // Announces 100000 bytes but sends 1000 and closes, so the client meets end of stream
            // early.
            exchange.sendResponseHeaders(200, 100000);
            exchange.getResponseBody().write(new byte[1000]);
            exchange.close();
        });
        cutting.start();
        useServer(cutting);
        MainActivity activity = Harness.start();

        confirmDownload(activity);

        assertEquals("Download failed!", notificationText(activity));
        // No partial bank file is left behind.
        assertFalse(Harness.bankFile().exists());
        AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Download Failed", shadowOf(retry).getTitle().toString());
        int before = requests.get();
        retry.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Harness.idle();
        // The retry button sends a new request to the server.
        assertTrue(requests.get() > before);

        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog shown after the failed retry closes with its negative button.
        again.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Harness.idle();
        assertFalse(again.isShowing());
    }

    @Test
    public void aCutOffReDownloadKeepsTheBankInUse() throws Exception {
        Harness.installBank();
        HttpServer cutting = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        cutting.createContext("/", exchange -> {
            // The announced length is the real bank's, yet only 1000 bytes follow, so this
            // download also breaks off.
            exchange.sendResponseHeaders(200, Harness.SAMPLE_BANK.length());
            exchange.getResponseBody().write(new byte[1000]);
            exchange.close();
        });
        cutting.start();
        useServer(cutting);
        MainActivity activity = Harness.start();
        // With a bank installed, this selects drawer position 0 to reach the Home screen, where
        // the download button is.
        activity.onItemSelected(null, 0);
        Harness.idle();

        Harness.click(activity, R.id.btnDownloadQuestionBank);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Harness.idle();

        assertEquals("Download failed!", notificationText(activity));
        File folder = Harness.bankFile().getParentFile();
        // The folder holds only the installed bank, so the failed download leaves no extra file
        // and does not replace it.
        assertArrayEquals(new String[] {Harness.bankFile().getName()}, folder.list());
        assertTrue(activity.hasQuizData());
    }

    @Test
    public void anUnreachableServerFailsTheDownload() throws Exception {
        int closedPort;
        // Binds a free loopback port and closes it again, so connecting to that port afterwards is
        // refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(closedPort));
        MainActivity activity = Harness.start();

        confirmDownload(activity);

        assertEquals("Download failed!", notificationText(activity));
        assertEquals("Download Failed", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void aBankSentWithoutItsLengthIsKept() throws Exception {
        HttpServer chunked = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        chunked.createContext("/", exchange -> {
            // A length of 0 makes the JDK server send a chunked body, so the response carries no
            // Content-Length.
            exchange.sendResponseHeaders(200, 0);
            Files.copy(Harness.SAMPLE_BANK.toPath(), exchange.getResponseBody());
            exchange.close();
        });
        // Handlers run on pool threads instead of the server's dispatcher thread.
        chunked.setExecutor(Executors.newCachedThreadPool());
        chunked.start();
        useServer(chunked);
        MainActivity activity = Harness.start();

        confirmDownload(activity);

        assertEquals("Download complete", notificationText(activity));
        assertEquals("24", ((TextView) Harness.view(activity, R.id.tv_noq)).getText().toString());
    }

    @Test
    public void withoutAConnectionAToastSaysSo() {
        MainActivity activity = Harness.start();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo network : connectivity.getAllNetworkInfo()) {
            // Marks every known network disconnected, so the app's connectivity check reports no
            // connection.
            shadowOf(connectivity).setNetworkInfo(network.getType(), ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.DISCONNECTED, network.getType(), 0, true, NetworkInfo.State.DISCONNECTED));
        }

        confirmDownload(activity);

        assertEquals("Error occurred - No internet connection detected!", ShadowToast.getTextOfLatestToast());
        assertFalse(Harness.bankFile().exists());
    }
}
