/*
 * Tests the report path against an in-process JDK HttpServer bound to localhost at the port and
 * path of the web.lcdastatistics2.url property. startServer answers each request on that path with
 * one fixed status and fills the shared received future. The first test reads that future to check
 * that Usage.report POSTs JSON. The other tests check that a 400 answer lets sendReport return,
 * and that with no server sendReport throws ConnectionException while Usage.report does not.
 */
package com.ericsson.lcda.usage2;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ericsson.lcda.usage2.exception.ConnectionException;
import com.ericsson.lcda.usage2.model.Report;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URI;
import java.time.LocalDateTime;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class UsageTest {
    private final Report report = new Report("shopapp", "alice", "login", LocalDateTime.of(2026, 12, 18, 9, 30, 15));
    /**
     * JUnit makes a new test instance per method by default, so each test gets a fresh future;
     * only the first request completes it.
     */
    private final CompletableFuture<String> received = new CompletableFuture<>();

    private HttpServer startServer(int status) throws Exception {
        PropertyUtil.loadPropertyFile();
        URI uri = URI.create(PropertyUtil.getProperty("web.lcdastatistics2.url"));
        // The URL needs an explicit port: without one, getPort gives -1 and InetSocketAddress
        // throws.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", uri.getPort()), 0);
        server.createContext(uri.getPath(), exchange -> {
            received.complete(exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Content-Type")
                    + " " + new String(exchange.getRequestBody().readAllBytes()));
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        server.start();
        return server;
    }

    @Test
    void reportIsPostedAsJsonToConfiguredUrl() throws Exception {
        HttpServer server = startServer(201);
        try {
            Usage.report(report);
            // The limit of 3 keeps any spaces in the JSON body inside the third part; get throws
            // TimeoutException if no request arrives within 5 seconds.
            String[] request = received.get(5, TimeUnit.SECONDS).split(" ", 3);
            assertEquals("POST", request[0]);
            assertEquals("application/json", request[1]);
            // JavaTimeModule lets the timestamp node convert back to LocalDateTime for an exact
            // comparison.
            ObjectMapper mapper = new ObjectMapper().registerModule(new JavaTimeModule());
            JsonNode body = mapper.readTree(request[2]);
            assertEquals("shopapp", body.get("application").asText());
            assertEquals("alice", body.get("user").asText());
            assertEquals("login", body.get("action").asText());
            assertEquals(report.getTimestamp(), mapper.convertValue(body.get("timestamp"), LocalDateTime.class));
        } finally {
            server.stop(0);
        }
    }

    @Test
    void rejectedReportIsLoggedNotThrown() throws Exception {
        HttpServer server = startServer(400);
        try {
            assertDoesNotThrow(() -> new LcdaStatistics2Service().sendReport(report));
        } finally {
            server.stop(0);
        }
    }

    @Test
    void unreachableServiceThrowsConnectionExceptionButReportDoesNot() {
        PropertyUtil.loadPropertyFile();
        // No server is started here, so this relies on nothing listening on the configured port.
        assertThrows(ConnectionException.class, () -> new LcdaStatistics2Service().sendReport(report));
        assertDoesNotThrow(() -> Usage.report(report));
    }
}
