// Stands in for GNMSDK's task server and collect server, which are the maker's and can't be had.
// Run: java stubs/GnmsServer.java PORT TASKS_DIR   (JDK only, listens on 127.0.0.1)
//   GET  /api/v1/task/?client_type=..&product=..&opid=..  the tasks in TASKS_DIR/<product>.json
//   POST /   a JSON array of reports, printed and appended to TASKS_DIR/../reports.log
//   any other path: 404, so an HTTP probe can aim at this server too.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

public class GnmsServer {
    private static Path tasksDir;
    private static Path reportLog;

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        tasksDir = Paths.get(args[1]).toAbsolutePath();
        reportLog = tasksDir.getParent().resolve("reports.log");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", GnmsServer::handle);
        server.start();
        System.out.println("GnmsServer on http://127.0.0.1:" + port + ", tasks from " + tasksDir + ", reports to " + reportLog);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        System.out.println(method + " " + exchange.getRequestURI());
        if ("GET".equals(method) && "/api/v1/task/".equals(path)) {
            String product = queryParameter(exchange.getRequestURI().getRawQuery(), "product");
            if (product == null || product.isEmpty()) {
                answer(exchange, 200, "{\"code\":1,\"msg\":\"product is missing\",\"data\":[]}");
                return;
            }
            Path file = tasksDir.resolve(product + ".json");
            String tasks = Files.exists(file) ? Files.readString(file).trim() : "[]";
            answer(exchange, 200, "{\"code\":0,\"msg\":\"success\",\"data\":" + tasks + "}");
        } else if ("POST".equals(method) && "/".equals(path)) {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            if (!body.startsWith("[") || !body.endsWith("]")) {
                answer(exchange, 200, "{\"code\":1,\"msg\":\"a JSON array of reports is expected\"}");
                return;
            }
            System.out.println("report: " + body);
            Files.writeString(reportLog, body + "\n", StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            answer(exchange, 200, "{\"code\":0,\"msg\":\"success\"}");
        } else {
            answer(exchange, 404, "not found");
        }
    }

    private static String queryParameter(String query, String name) {
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts[0].equals(name)) {
                return parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "";
            }
        }
        return null;
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
