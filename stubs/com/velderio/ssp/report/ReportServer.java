// Stand-in for the SSP report service: a small server on 127.0.0.1 at a free port, for the example and the tests.
package com.velderio.ssp.report;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/** Answers 200 to each POST, and keeps and prints each body with its path. */
public class ReportServer {
    public record Report(String path, String body) {
    }

    public final BlockingQueue<Report> reports = new LinkedBlockingQueue<>();
    private final HttpServer server;

    public ReportServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            Report report = new Report(exchange.getRequestURI().getPath(),
                    new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            System.out.println("report server: POST " + report.path() + " " + report.body());
            reports.add(report);
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
    }

    /** The value for the system property ssp.report.server. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }
}
