// Stand-in for the licence server (not available here): answers LicenseManager's two endpoints on this
// machine and always refuses. Run: java stubs/license-server/licenseserver/LicenseServerStub.java 8787
// then set AppPreferences.licenseServerUrl to http://127.0.0.1:8787 (tests start it on a free port).
package licenseserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LicenseServerStub {
  private static final Pattern TOKEN = Pattern.compile("\"token\"\\s*:\\s*\"([^\"]*)\"");

  private LicenseServerStub() {}

  /** Starts the server on 127.0.0.1; port 0 takes a free one (see getAddress().getPort()). */
  public static HttpServer start(int port) throws IOException {
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    server.createContext("/api/v1/license/activate", exchange ->
        reply(exchange, 403, "{\"success\":false,\"error\":\"Ключ " + token(exchange) + " не найден или отозван.\"}"));
    server.createContext("/api/v1/license/verify", exchange ->
        reply(exchange, 200, "{\"valid\":false,\"error\":\"Лицензия " + token(exchange) + " не найдена.\"}"));
    server.start();
    return server;
  }

  private static String token(HttpExchange exchange) throws IOException {
    String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    Matcher m = TOKEN.matcher(body);
    return m.find() ? m.group(1) : "";
  }

  private static void reply(HttpExchange exchange, int code, String json) throws IOException {
    byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
    exchange.sendResponseHeaders(code, bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }

  public static void main(String[] args) throws IOException {
    HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8787);
    System.out.println("licence server stand-in on http://127.0.0.1:" + server.getAddress().getPort());
  }
}
