/*
 * Serves fixed JSON answers to the app's HTTP calls and records each request. The test thread can
 * then run the app's main looper until an expected screen state appears. A test opens the server
 * in try-with-resources so the port is freed before the next test binds it.
 */
package com.ralvalin.trimetgo.trimet_go;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * An in-process HTTP server on the port that the string resources name, answering each path
 * prefix with the test's JSON and keeping each request's path and body; and a wait that runs the main looper until a condition holds.
 */
public class TestServer implements AutoCloseable {
    /**
     * Server threads append to this list while the test thread reads it, so it is synchronized.
     * Each entry is "URI body", trimmed, so a request with no body is just its URI.
     */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final HttpServer server;

    /** Pairs of a path prefix and the JSON that answers it, on the stand-in server's port. */
    public TestServer(String... prefixesAndJson) throws IOException {
        // The arguments must come in prefix/JSON pairs. An odd count makes the loop read past the
        // end of the array.
        this(8765, prefixesAndJson);
    }

    public TestServer(int port, String... prefixesAndJson) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        // HttpServer sends each request to the context with the longest matching prefix. A short
        // prefix therefore acts as a fallback for paths that no longer prefix matches.
        for (int i = 0; i < prefixesAndJson.length; i += 2) {
            final byte[] body = prefixesAndJson[i + 1].getBytes(StandardCharsets.UTF_8);
            server.createContext(prefixesAndJson[i], exchange -> {
                // The body is read in full before the reply is sent, so POST data such as a Parse
                // query can be checked later.
                requests.add((exchange.getRequestURI() + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).trim());
                // A zero length here would tell HttpServer to use chunked encoding, so an empty
                // JSON string is sent as an empty chunked body.
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
        }
        server.start();
    }

    @Override
    public void close() {
        // A delay of 0 closes the socket right away, so the same port can be bound again by the
        // next server.
        server.stop(0);
    }

    /**
     * Gives a condition up to 10 seconds. The check always runs at least once, and failing the
     * deadline raises an AssertionError that fails the test.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Idling runs callbacks that background work has posted to the main thread. Without
            // it, results handed back to the UI would never arrive, however long the loop waited.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            try {
                // The short sleep leaves time for network threads between checks. An interrupt
                // fails the test instead of being swallowed.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("condition not met in time");
    }
}
