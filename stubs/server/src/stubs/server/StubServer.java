// Stand-in for the service desk server: start-up, command line and the router on method + path
// pattern.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {

    interface Handler {
        Reply handle(Call call) throws Exception;
    }

    interface UserHandler {
        Reply handle(Call call, Seed.User user) throws Exception;
    }

    /** "{name}" in a pattern matches any one path segment; repeated or trailing slashes don't count. */
    private static final class Route {
        final String method;
        final String[] segments;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.segments = segments(pattern);
            this.handler = handler;
        }

        Map<String, String> match(String method, String[] path) {
            if (!this.method.equals(method) || path.length != segments.length)
                return null;
            Map<String, String> params = new HashMap<>();
            for (int i = 0; i < path.length; i++) {
                if (segments[i].startsWith("{") && segments[i].endsWith("}"))
                    params.put(segments[i].substring(1, segments[i].length() - 1), path[i]);
                else if (!segments[i].equals(path[i]))
                    return null;
            }
            return params;
        }
    }

    private final HttpServer http;
    private final ExecutorService executor;
    private final List<Route> routes = new ArrayList<>();
    final State state;

    private StubServer(int port, int api, Path seed) throws IOException {
        state = new State(api, seed);
        new Common(state).register(this);
        Cases cases = new Cases(state);
        cases.register(this);
        if (api == 8)
            new V8(state).register(this);
        else
            new V9(state).register(this);
        Articles articles = new Articles(state);
        articles.register(this);
        new Search(cases, articles).register(this);

        http = HttpServer.create(new InetSocketAddress(port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::dispatch);
    }

    public static StubServer start(int port, int api) throws IOException {
        return start(port, api, Paths.get("stubs/server/seed.json"));
    }

    public static StubServer start(int port, int api, Path seed) throws IOException {
        if (api != 8 && api != 9)
            throw new IllegalArgumentException("api must be 8 or 9");
        StubServer server = new StubServer(port, api, seed);
        server.http.start();
        System.out.println("stub server listening on http://127.0.0.1:" + server.port() + " api " + api);
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Routes are tried in the order they were added, so add a literal path before a pattern it fits. */
    void on(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, handler));
    }

    /** A route for a logged-in user: 401 when the request carries no live token. */
    void onUser(String method, String pattern, UserHandler handler) {
        on(method, pattern, c -> {
            Seed.User user = state.user(c);
            return user == null ? Reply.error(401, "Unauthorized") : handler.handle(c, user);
        });
    }

    private static String[] segments(String path) {
        return Arrays.stream(path.split("/")).filter(s -> !s.isEmpty()).toArray(String[]::new);
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String method = exchange.getRequestMethod();
            // A host stored with a trailing slash gives paths starting "//", which java.net.URI
            // would read as an authority.
            String target = exchange.getRequestURI().getRawSchemeSpecificPart();
            if (target.contains("?"))
                target = target.substring(0, target.indexOf('?'));
            String path = URI.create(target.replaceAll("/{2,}", "/")).getPath();
            String[] segments = segments(path);
            reply = null;
            for (Route route : routes) {
                Map<String, String> params = route.match(method, segments);
                if (params != null) {
                    reply = route.handler.handle(new Call(exchange, params));
                    break;
                }
            }
            if (reply == null) {
                System.err.println("stub server: no route for " + method + " " + path);
                reply = Reply.error(404, "NotFound");
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.error(500, "ServerError");
        }
        try {
            exchange.getRequestBody().readAllBytes();
            reply.headers.forEach((k, v) -> exchange.getResponseHeaders().add(k, v));
            exchange.getResponseHeaders().set("Content-Type", reply.contentType);
            exchange.sendResponseHeaders(reply.status, reply.body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        } finally {
            exchange.close();
        }
    }

    public static void main(String[] args) throws IOException {
        int api = 0;
        int port = 8080;
        Path seed = Paths.get("stubs/server/seed.json");
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--api": api = Integer.parseInt(args[i + 1]); break;
                case "--port": port = Integer.parseInt(args[i + 1]); break;
                case "--seed": seed = Paths.get(args[i + 1]); break;
                default: usage();
            }
        }
        if ((api != 8 && api != 9) || args.length % 2 != 0)
            usage();
        start(port, api, seed);
    }

    private static void usage() {
        System.err.println("usage: java stubs.server.StubServer --api 8|9 --port N [--seed PATH]");
        System.exit(2);
    }
}
