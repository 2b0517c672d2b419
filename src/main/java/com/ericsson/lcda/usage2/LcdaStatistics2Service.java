/*
 * Serializes a report to JSON and POSTs it to an address read from configuration, then logs the
 * result by HTTP status. sendReport stores the address in the url field before the request is
 * built, and prepareHttpRequest reads that field, so the lookup must come first. I/O failures
 * become ConnectionException and interruption becomes SendingException. HTTP error statuses are
 * only logged, never thrown.
 */
package com.ericsson.lcda.usage2;

import com.ericsson.lcda.usage2.exception.ConnectionException;
import com.ericsson.lcda.usage2.exception.SendingException;
import com.ericsson.lcda.usage2.model.Report;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * LcdaStatistics2Service can send statistical report
 */
class LcdaStatistics2Service {

    private static final Logger log = LoggerFactory.getLogger(LcdaStatistics2Service.class);
    private final ObjectMapper objectMapper = new ObjectMapper();
    private final HttpClient httpClient = HttpClient.newHttpClient();
    private String url;

    /**
     * Send report to API
     * @param report - The report to be send
     */
    void sendReport(Report report) {
        // Needs PropertyUtil.loadPropertyFile to have run first; the value goes into the field
        // that prepareHttpRequest passes to URI.create.
        url = PropertyUtil.getProperty("web.lcdastatistics2.url");

        HttpResponse<String> httpResponse;
        try {
            // The body is serialized before the request is built; JsonProcessingException is an
            // IOException subclass, so a serialization failure also lands in the first catch and
            // surfaces as ConnectionException.
            httpResponse = httpClient.send(prepareHttpRequest(prepareBody(report)), HttpResponse.BodyHandlers.ofString());
        } catch (IOException ioe) {
            log.error("Connection error! Cause: {}", ioe.getMessage());
            throw new ConnectionException(ioe.getMessage());
        } catch (InterruptedException ie) {
            log.error("HTTP POST operation was interrupted, cause - {}", ie.getMessage());
            // Restores the interrupt flag cleared by the thrown exception, so code up the stack
            // can still see the interruption.
            Thread.currentThread().interrupt();
            throw new SendingException(ie.getMessage());
        }
        // Reached whenever any response arrived, so 4xx and 5xx statuses return normally here.
        logResponse(httpResponse);
    }

    private HttpRequest prepareHttpRequest(String jsonBody) {
        return HttpRequest.newBuilder()
                .header("Content-Type", "application/json")
                .uri(URI.create(url))
                .POST(HttpRequest.BodyPublishers.ofString(jsonBody))
                .build();
    }

    private String prepareBody(Report report) throws JsonProcessingException {
        // Adds java.time type support, so such values in the report can be serialized instead of
        // rejected.
        objectMapper.registerModule(new JavaTimeModule());
        return objectMapper.writeValueAsString(report);
    }

    private void logResponse(HttpResponse<String> httpResponse) {
        // Only 201 Created counts as success; a plain 200 falls to the default branch and is
        // logged as an error.
        switch (httpResponse.statusCode()) {
            case HttpURLConnection.HTTP_CREATED:
                log.debug("Report sent successfully");
            break;
            case HttpURLConnection.HTTP_BAD_REQUEST:
                log.error("Bad Request. Response body- {}", httpResponse.body());
                break;
            case HttpURLConnection.HTTP_NOT_FOUND:
                log.error("Not Found. Response body- {}", httpResponse.body());
                break;
            case HttpURLConnection.HTTP_INTERNAL_ERROR:
                log.error("Received an error from a server. Response body- {}", httpResponse.body());
                break;
            default:
                log.error("Error! Unsupported status code - {}, body - {}", httpResponse.statusCode(), httpResponse.body());
                break;
        }
    }
}
