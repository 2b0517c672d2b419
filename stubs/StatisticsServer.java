// Stand-in for the lcda-statistics-2 statistics service, which can't be had here: a small working
// replacement that checks and saves (prints) the reports that the library POSTs to /reports.
// Run: java -cp "$(cat target/cp.txt)" stubs/StatisticsServer.java [port]   (port 8080 when none)

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Serves POST /reports on localhost, port 8080 unless an argument gives another. A JSON object
 * whose four FIELDS are present, non-null and non-empty is printed and echoed with 201; other
 * bodies get 400 with the reason, and any other method or path gets 404.
 */
public class StatisticsServer {
    private static final String[] FIELDS = {"application", "user", "action", "timestamp"};
    private static final ObjectMapper objectMapper = new ObjectMapper();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", StatisticsServer::handle);
        server.start();
        System.out.println("Statistics stand-in listening on http://localhost:" + port + "/reports");
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        int status;
        String answer;
        if (!"POST".equals(method) || !"/reports".equals(path)) {
            status = 404;
            answer = "Not found: " + method + " " + path;
        } else {
            try {
                JsonNode report = objectMapper.readTree(exchange.getRequestBody());
                answer = checkReport(report);
                status = answer == null ? 201 : 400;
                if (status == 201) {
                    answer = report.toString();
                    System.out.println("Saved report: " + answer);
                }
            } catch (JsonProcessingException e) {
                status = 400;
                answer = "Body is not JSON: " + e.getOriginalMessage();
            }
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", status == 201 ? "application/json" : "text/plain");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    /** @return why the report is not valid, or null when it is */
    private static String checkReport(JsonNode report) {
        if (!report.isObject()) {
            return "Body is not a JSON object";
        }
        for (String field : FIELDS) {
            JsonNode value = report.get(field);
            if (value == null || value.isNull() || value.asText().isEmpty() && value.size() == 0) {
                return "Field '" + field + "' is missing or empty";
            }
        }
        return null;
    }
}
