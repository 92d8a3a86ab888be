/*
 * Stand-in for the app's backend (client config, item details), its ad server and its metrics
 * endpoint: one small HTTP server on localhost that answers from the data files in a folder.
 */
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Serves, from the files of its data folder, read on each request:
 * <ul>
 * <li>{@code GET .../clientConfig?...}: clientConfig.json;</li>
 * <li>{@code GET .../itemDetails?...&asin=ID}: the items of items.json whose id is ID;</li>
 * <li>{@code GET /ads...}: the ad plan, adPlan.json;</li>
 * <li>any other GET (the metrics endpoint): 204, no content.</li>
 * </ul>
 * Every request line is logged and kept.
 */
public class StubServer {

    /** The path the ad server answers on. */
    public static final String ADS_PATH = "/ads";

    private final ObjectMapper mapper = new ObjectMapper();

    private final List<String> requests = new CopyOnWriteArrayList<String>();

    private final HttpServer server;

    private final File dataDir;

    /**
     * Starts the server.
     *
     * @param port the localhost port, 0 for any
     * @param dataDir the folder of the data files
     */
    public StubServer(final int port, final File dataDir) throws IOException {

        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {

            @Override
            public void handle(final HttpExchange exchange) throws IOException {

                try {
                    answer(exchange);
                }
                finally {
                    exchange.close();
                }
            }
        });
        server.start();
    }

    /** @return the port the server listens on */
    public int getPort() {

        return server.getAddress().getPort();
    }

    /** @return the base URL of the server, without a trailing slash */
    public String getBaseUrl() {

        return "http://127.0.0.1:" + getPort();
    }

    /** @return the request lines received so far, e.g. "GET /vap/clientConfig?..." */
    public List<String> getRequests() {

        return requests;
    }

    public void stop() {

        server.stop(0);
    }

    private void answer(final HttpExchange exchange) throws IOException {

        final String path = exchange.getRequestURI().getPath();
        final String query = exchange.getRequestURI().getRawQuery();
        final String line = exchange.getRequestMethod() + " " + exchange.getRequestURI();
        requests.add(line);
        System.out.println("[stub server] " + line);

        if (path.endsWith("/clientConfig")) {
            send(exchange, 200, read("clientConfig.json"));
        }
        else if (path.endsWith("/itemDetails")) {
            final String asin = parameter(query, "asin");
            final ObjectNode answer = mapper.createObjectNode();
            final ArrayNode items = answer.putArray("items");
            for (final JsonNode item : mapper.readTree(read("items.json")).path("items")) {
                if (item.path("id").asText().equals(asin)) {
                    items.add(item);
                }
            }
            send(exchange, 200, mapper.writeValueAsBytes(answer));
        }
        else if (path.startsWith(ADS_PATH)) {
            send(exchange, 200, read("adPlan.json"));
        }
        else {
            send(exchange, 204, new byte[0]);
        }
    }

    private byte[] read(final String name) throws IOException {

        return Files.readAllBytes(new File(dataDir, name).toPath());
    }

    private static String parameter(final String query, final String name) {

        if (query != null) {
            for (final String pair : query.split("&")) {
                final int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).equals(name)) {
                    return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                }
            }
        }
        return null;
    }

    private static void send(final HttpExchange exchange, final int status, final byte[] body)
            throws IOException {

        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /**
     * Runs the server until stopped.
     *
     * @param args the port (0 for any) and the data folder, stubs/data by default
     */
    public static void main(final String[] args) throws IOException {

        final int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        final File dataDir = new File(args.length > 1 ? args[1] : "stubs/data");
        final StubServer server = new StubServer(port, dataDir);
        System.out.println("Stub server listening on " + server.getBaseUrl());
    }
}
