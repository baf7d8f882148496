/*
 * Runs OKHttpUtils against a local JDK HttpServer that echoes each request's method, URI and body.
 * It checks how parameters become a query string and that GET and POST answers reach the listener.
 * A fourth call, after the server has stopped, must reach the error callback.
 */
package company.szkj.metadiscern;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import company.szkj.metadiscern.http.OKHttpUtils;

import okhttp3.RequestBody;

import org.junit.Test;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class OkHttpUtilsTest extends AppTestBase {

    /**
     * A one-element array lets the anonymous listener hand back the answer. Each call replaces the
     * listener on the instance, so calls run one at a time, and waitUntil idles the main looper
     * until the answer arrives.
     */
    private static String call(OKHttpUtils http, Runnable request) throws Exception {
        String[] answer = new String[1];
        http.setOnOKHttpGetListener(new OKHttpUtils.OKHttpGetListener() {
            @Override
            public void error(String error) {
                answer[0] = "error: " + error;
            }

            @Override
            public void success(String success) {
                answer[0] = success;
            }
        });
        request.run();
        waitUntil(() -> answer[0] != null);
        return answer[0];
    }

    @Test
    public void answersReachTheListenerOnTheMainThread() throws Exception {
        // Port 0 lets the system pick a free port, read back below to build the base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = (exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
            // Only /missing answers 404; every other path answers 200.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/missing") ? 404 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        String base = "http://localhost:" + server.getAddress().getPort();
        try {
            Map<String, String> params = new LinkedHashMap<>();
            params.put("a", "1");
            params.put("b", "二");
            // Values are URL-encoded as UTF-8, so 二 becomes its three bytes E4 BA 8C.
            // LinkedHashMap keeps a before b.
            assertEquals("?a=1&b=%E4%BA%8C", OKHttpUtils.paramsConvertUrl(params));
            // An empty map gives an empty string, with no question mark.
            assertEquals("", OKHttpUtils.paramsConvertUrl(new LinkedHashMap<>()));

            OKHttpUtils http = new OKHttpUtils();
            // A GET has an empty body, so the echo ends in a space.
            assertEquals("GET /q?a=1 ", call(http, () -> http.get(base + "/q?a=1")));
            assertEquals("POST /pay {\"x\":1}", call(http, () -> http.post(base + "/pay", RequestBody.create(OKHttpUtils.JSON, "{\"x\":1}"))));
            // The 404 is still expected at success, with its body, not at error.
            assertEquals("GET /missing ", call(http, () -> http.get(base + "/missing")));
        } finally {
            server.stop(0);
        }
        OKHttpUtils http = new OKHttpUtils();
        // With the server stopped the connection fails, and the error callback receives 请求失败.
        assertEquals("error: 请求失败", call(http, () -> http.get(base + "/gone")));
    }
}
