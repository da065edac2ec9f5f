// Stand-in for the Mixpanel analytics servers (the /track and /engage endpoints): a loopback HTTP
// server on the port of the endpoint the app's settings name. It decodes what the Mixpanel library
// posts (form field "data": base64 of a JSON array) and keeps every record (events; people updates).
package com.daltator.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

public final class AnalyticsServer {
    private final HttpServer mServer;
    private final List<JSONObject> mEvents = new ArrayList<>();

    private AnalyticsServer(URI endpoint) throws Exception {
        mServer = HttpServer.create(new InetSocketAddress(endpoint.getHost(), endpoint.getPort()), 0);
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) {
                try {
                    record(read(exchange.getRequestBody()));
                    // Every request is answered with 200 and body 1, whatever its path, method or
                    // records, whereas the real endpoints answer 0 for a batch they reject.
                    byte[] ok = "1\n".getBytes(StandardCharsets.UTF_8);
                    exchange.sendResponseHeaders(200, ok.length);
                    OutputStream out = exchange.getResponseBody();
                    out.write(ok);
                    out.close();
                } catch (Exception e) {
                    // The client went away (or the server is stopping): nothing to answer.
                    exchange.close();
                }
            }
        });
        mServer.start();
    }

    /** Serves on the host and port of the given endpoint URL (e.g. the events endpoint setting). */
    public static AnalyticsServer start(String endpoint) throws Exception {
        return new AnalyticsServer(URI.create(endpoint));
    }

    public void stop() {
        mServer.stop(0);
    }

    private synchronized void record(String form) throws Exception {
        for (String field : form.split("&")) {
            int eq = field.indexOf('=');
            if (eq < 0 || !field.substring(0, eq).equals("data")) {
                continue;
            }
            String data = URLDecoder.decode(field.substring(eq + 1), "UTF-8");
            JSONArray records = new JSONArray(
                    new String(Base64.getMimeDecoder().decode(data), StandardCharsets.UTF_8));
            for (int i = 0; i < records.length(); ++i) {
                mEvents.add(records.getJSONObject(i));
            }
        }
        notifyAll();
    }

    /** Waits up to timeoutMs for an event with this name; returns it, or null. */
    public synchronized JSONObject awaitEvent(String name, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            for (JSONObject event : mEvents) {
                if (name.equals(event.optString("event"))) {
                    return event;
                }
            }
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                return null;
            }
            wait(left);
        }
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
