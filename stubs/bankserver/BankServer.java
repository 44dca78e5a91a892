/*
 * Stand-in for the app's question-bank server, which cannot be reached here. It serves one bank file
 * at the path of HomeFragment.downloadUrl, with its Content-Length, and answers 404 for any other
 * path. The app reaches it through Java's proxy settings (http.proxyHost=127.0.0.1, http.proxyPort),
 * so the URL in the app stays as it is.
 *
 * Run: java -cp target/classes bankserver.BankServer PORT target/medicalstudy.quiz
 */
package bankserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.Executors;

public class BankServer implements HttpHandler {

    public static final String BANK_PATH = "/mcq/downloads/medicalstudy.quiz";

    private final File bank;

    private BankServer(File bank) {
        this.bank = bank;
    }

    /**
     * Starts serving bank on 127.0.0.1 at port (0 picks a free one).
     */
    public static HttpServer start(int port, File bank) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new BankServer(bank));
        // DownloadTask opens two connections and reads only the second, so each gets its own thread.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!BANK_PATH.equals(exchange.getRequestURI().getPath())) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, bank.length());
        try (OutputStream body = exchange.getResponseBody()) {
            Files.copy(bank.toPath(), body);
        }
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Serving " + args[1] + " at http://127.0.0.1:" + server.getAddress().getPort() + BANK_PATH);
    }
}
