// Stand-in for the S3 service holding the log bucket: a loopback HTTP server on the port of the
// endpoint the app's settings name. It stores each path-style PUT (/bucket/key) and answers with the
// body's MD5 as ETag, as S3 does (the S3 client checks it); signed streaming (aws-chunked) bodies are
// decoded first. A test can hold uploads: the server then waits before reading a body until released.
// (A plain socket server: com.sun.net.httpserver would send the header as "Etag", which the client
// does not find.)
package com.daltator.stubs;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class S3Server {
    private static final String STREAMING = "STREAMING-AWS4-HMAC-SHA256-PAYLOAD";

    private final ServerSocket mSocket;
    private final Map<String, byte[]> mObjects = new LinkedHashMap<>();
    private final CountDownLatch mUploadStarted = new CountDownLatch(1);
    private volatile CountDownLatch mHold = new CountDownLatch(0);

    private S3Server(URI endpoint) throws Exception {
        mSocket = new ServerSocket(endpoint.getPort(), 4, InetAddress.getByName(endpoint.getHost()));
        Thread accept = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!mSocket.isClosed()) {
                    try (Socket client = mSocket.accept()) {
                        serve(client);
                    } catch (Exception e) {
                        // The client went away mid-request, or the server stopped: nothing is stored.
                    }
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
    }

    /** Serves on the host and port of the given endpoint URL (the S3 endpoint setting). */
    public static S3Server start(String endpoint) throws Exception {
        return new S3Server(URI.create(endpoint));
    }

    public void stop() {
        try {
            mSocket.close();
        } catch (IOException e) {
            // already closed
        }
        release();
    }

    /** Uploads wait before their body is read until release(). */
    public void hold() {
        mHold = new CountDownLatch(1);
    }

    public void release() {
        mHold.countDown();
    }

    public boolean awaitUploadStarted(long timeoutMs) throws InterruptedException {
        return mUploadStarted.await(timeoutMs, TimeUnit.MILLISECONDS);
    }

    /** Waits up to timeoutMs for a stored object; returns the objects stored ("bucket/key" -> body). */
    public synchronized Map<String, byte[]> awaitObjects(long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (mObjects.isEmpty() && System.currentTimeMillis() < end) {
            wait(Math.max(1, end - System.currentTimeMillis()));
        }
        return new LinkedHashMap<>(mObjects);
    }

    private void serve(Socket client) throws Exception {
        DataInputStream in = new DataInputStream(client.getInputStream());
        OutputStream out = client.getOutputStream();
        String[] request = readLine(in).split(" ");
        Map<String, String> headers = new HashMap<>();
        for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
            int colon = line.indexOf(':');
            headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
        }
        // Only PUT is served. Every other method, such as GET, HEAD or DELETE, gets 405, where S3
        // serves them.
        if (!request[0].equals("PUT")) {
            reply(out, "405 Method Not Allowed", "");
            return;
        }
        if ("100-continue".equalsIgnoreCase(headers.get("expect"))) {
            out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            out.flush();
        }
        mUploadStarted.countDown();
        mHold.await();
        // The body length is taken only from Content-Length. A request without that header fails
        // in parseInt, where S3 would answer with an error status.
        byte[] body = new byte[Integer.parseInt(headers.get("content-length"))];
        in.readFully(body);
        // Neither the request signature nor the chunk signatures are checked, whereas S3 refuses a
        // request whose signature does not match.
        if (STREAMING.equals(headers.get("x-amz-content-sha256"))) {
            body = decodeChunks(body);
        }
        synchronized (this) {
            // The whole path after the leading slash becomes the stored key, so only path-style
            // addressing is understood. S3 also takes the bucket from the host name.
            mObjects.put(URI.create(request[1]).getPath().substring(1), body);
            notifyAll();
        }
        reply(out, "200 OK", "ETag: \"" + md5Hex(body) + "\"\r\n");
    }

    private static void reply(OutputStream out, String status, String headers) throws IOException {
        out.write(("HTTP/1.1 " + status + "\r\n" + headers + "Content-Length: 0\r\nConnection: close\r\n\r\n")
                .getBytes(StandardCharsets.US_ASCII));
        out.flush();
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c < 0) {
                throw new IOException("connection closed");
            }
            if (c != '\r') {
                line.write(c);
            }
        }
        return new String(line.toByteArray(), StandardCharsets.US_ASCII);
    }

    /** aws-chunked body: "<hex size>;chunk-signature=...\r\n<data>\r\n" until a chunk of size 0. */
    private static byte[] decodeChunks(byte[] body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int pos = 0;
        while (true) {
            int lineEnd = pos;
            while (body[lineEnd] != '\r') {
                ++lineEnd;
            }
            String header = new String(body, pos, lineEnd - pos, StandardCharsets.US_ASCII);
            int size = Integer.parseInt(header.substring(0, header.indexOf(';')), 16);
            if (size == 0) {
                return out.toByteArray();
            }
            out.write(body, lineEnd + 2, size);
            pos = lineEnd + 2 + size + 2;
        }
    }

    private static String md5Hex(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
