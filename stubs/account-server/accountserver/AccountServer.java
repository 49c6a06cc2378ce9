/*
 * Stand-in for the maker's account server, the sign-in and licence service that Login and
 * ClientsFragment call at https://portal.example/API/ and https://backend.example/API/, which
 * can't be had here. As a licence service it always refuses: Login.php, check.php and
 * deactive.php answer {"status":"false"}. company.php answers the company's contact details read
 * from stubs/company.properties, followed by one character more, since both callers cut the last
 * two characters and close the brace again.
 *
 * It serves HTTPS on port 443 of this machine's loopback address with the certificate that the
 * build makes with keytool (target/stub-keystore.p12, for both host names); the test JVM resolves
 * the host names through stubs/hosts and trusts that keystore (surefire's argLine in pom.xml).
 * Run from the project's folder, after the build:
 *   java -cp target/test-classes accountserver.AccountServer target/stub-keystore.p12 stubpass
 */
package accountserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Properties;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class AccountServer {

    static final String REFUSED = "{\"status\":\"false\"}";

    public static void main(String[] args) throws Exception {
        char[] password = args[1].toCharArray();
        File company = new File("stubs/company.properties");
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(args[0])) {
            ks.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/API/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                String body = path.equals("/API/company.php") ? company_json(company) + "\n" : REFUSED;
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
        });
        server.start();
    }

    /** The settings file's keys and values as one JSON object of strings. */
    static String company_json(File company) throws IOException {
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(company)) {
            properties.load(in);
        }
        StringBuilder json = new StringBuilder("{");
        for (String key : properties.stringPropertyNames()) {
            if (json.length() > 1) {
                json.append(',');
            }
            json.append(quote(key)).append(':').append(quote(properties.getProperty(key)));
        }
        return json.append('}').toString();
    }

    static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
