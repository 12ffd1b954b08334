package unnamed;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the outside feedback server that FeedbackReport posts to: a small HTTP server on
 * a loopback port, started by a test or a run. It takes the form posted to /send, keeps the
 * "text" field of each post in received, and answers "OK". start() also sets the property
 * FeedbackReport reads ("reedy.feedback.server") to its address.
 */
public final class FeedbackServer {
    public final List<String> received = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public FeedbackServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/send", exchange -> {
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String field : form.split("&")) {
                int eq = field.indexOf('=');
                if (eq > 0 && "text".equals(URLDecoder.decode(field.substring(0, eq), "UTF-8"))) {
                    received.add(URLDecoder.decode(field.substring(eq + 1), "UTF-8"));
                }
            }
            byte[] answer = "OK".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
    }

    /** Serves on its own thread and points the feedback report at this server. */
    public FeedbackServer start() {
        server.start();
        System.setProperty(FeedbackReport.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/send");
        return this;
    }

    public void stop() {
        System.clearProperty(FeedbackReport.SERVER_PROPERTY);
        server.stop(0);
    }
}
