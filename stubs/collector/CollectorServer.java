/*
 * Replacement for BoxTracker's collecting server, which can't be had here: a small working server
 * on the JDK's HttpServer, bound to 127.0.0.1. It accepts the tracker's POSTs, parses each batch,
 * prints one line per event and keeps the events for its caller to read. A body it can't parse is
 * answered 400 and none of its events are kept, as the tracker keeps them for its next upload.
 */
package collector;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class CollectorServer {
    public final BlockingQueue<JSONObject> events = new LinkedBlockingQueue<>();
    private final HttpServer server;

    /**
     * Starts the server on the given port; 0 takes any free one.
     */
    public CollectorServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/events";
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The events are kept once the answer is sent, so a caller that has read them may stop the server.
     */
    private void handle(HttpExchange exchange) throws IOException {
        List<JSONObject> received = new ArrayList<>();
        int status = 200;
        try (InputStream in = exchange.getRequestBody()) {
            JSONObject batch = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            String sender = batch.getString("packageName") + " " + batch.getString("sdkVersion");
            JSONArray list = batch.getJSONArray("events");
            for (int i = 0; i < list.length(); i++) {
                received.add(list.getJSONObject(i));
            }
            for (JSONObject event : received) {
                System.out.println("collector: " + sender + " " + event);
            }
        } catch (JSONException e) {
            status = 400;
            received.clear();
        }
        exchange.sendResponseHeaders(status, -1);
        exchange.close();
        events.addAll(received);
    }

    public static void main(String[] args) throws IOException {
        CollectorServer collector = new CollectorServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("collector: listening at " + collector.getUrl());
    }
}
