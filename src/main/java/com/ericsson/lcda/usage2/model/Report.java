/*
 * Holds one usage report as four final values that the constructor fixes and the getters read
 * back, with toString listing all four.
 */
package com.ericsson.lcda.usage2.model;

import java.time.LocalDateTime;

/**
 * Statistical report sent to lcda-statistics-2 API by {@code Usage.report(Report)}
 */
public class Report {
    private final String application;
    private final String user;
    private final String action;
    /**
     * Carries no zone or offset, so it names a wall-clock time rather than an instant.
     */
    private final LocalDateTime timestamp;

    /**
     * Stores the arguments as given, with no checks, so any of them may be null, and toString
     * prints null for it.
     */
    public Report(String application, String user, String action, LocalDateTime timestamp) {
        this.application = application;
        this.user = user;
        this.action = action;
        this.timestamp = timestamp;
    }

    public String getApplication() {
        return application;
    }

    public String getUser() {
        return user;
    }

    public String getAction() {
        return action;
    }

    public LocalDateTime getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        return "Report{application='" + application + "', user='" + user + "', action='" + action
                + "', timestamp=" + timestamp + "}";
    }
}
