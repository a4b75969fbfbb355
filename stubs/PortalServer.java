// Stand-in for the portal server (portal.example), which can't be had here: an HTTPS server on
// 127.0.0.1:443 that answers the app's login, a POST of phone and pwd to /Laj.php, from a users file
// (phone,password,full name a line), read at each request. Its certificate for portal.example is made with
// keytool at start, and exported into target/portal-trust.p12 (password changeit) for the tests to trust.
// Start: java stubs/PortalServer.java stubs/users.txt
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Each start deletes the key store and has keytool make a new key pair, so the trust file changes
 * on every run and must be read again after a restart; every login gets status 200 with a JSON
 * body, where the last users line that matches phone and pwd gives the name, and only backslashes
 * and double quotes in that name are escaped.
 */
public class PortalServer {

    public static void main(String[] args) throws Exception {
        Path users = Path.of(args[0]), keys = Path.of("target/portal.p12"), trust = Path.of("target/portal-trust.p12");
        char[] password = "changeit".toCharArray();
        Files.createDirectories(keys.getParent());
        Files.deleteIfExists(keys);
        int made = new ProcessBuilder("keytool", "-genkeypair", "-alias", "portal", "-keyalg", "RSA",
                "-dname", "CN=portal.example", "-ext", "SAN=dns:portal.example", "-storetype", "PKCS12",
                "-keystore", keys.toString(), "-storepass", "changeit").inheritIO().start().waitFor();
        if (made != 0) throw new IllegalStateException("keytool failed");

        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keys)) {
            keyStore.load(in, password);
        }
        KeyStore trustStore = KeyStore.getInstance("PKCS12");
        trustStore.load(null, password);
        trustStore.setCertificateEntry("portal", keyStore.getCertificate("portal"));
        try (OutputStream out = Files.newOutputStream(trust)) {
            trustStore.store(out, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/Laj.php", exchange -> {
            Map<String, String> form = new HashMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
                String[] field = pair.split("=", 2);
                if (field.length == 2) form.put(field[0], URLDecoder.decode(field[1], UTF_8));
            }
            String reply = "{\"success\":false,\"message\":\"Wrong phone number or password\"}";
            for (String line : Files.readAllLines(users, UTF_8)) {
                String[] user = line.split(",", 3);
                if (user.length == 3 && user[0].equals(form.get("phone")) && user[1].equals(form.get("pwd"))) {
                    reply = "{\"success\":true,\"Full_Name\":\"" + user[2].replace("\\", "\\\\").replace("\"", "\\\"") + "\"}";
                }
            }
            byte[] body = reply.getBytes(UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.out.println("Portal stand-in listening on https://127.0.0.1:443");
    }
}
