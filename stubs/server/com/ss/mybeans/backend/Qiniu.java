// Stand-in for Qiniu's cloud storage, which cannot be reached here: a JDK HttpServer on 127.0.0.1 that takes
// the Qiniu SDK's form upload (POST multipart/form-data with the parts file, key, token, crc32), refuses a
// token that the stand-in backend did not issue through User/getQiniuSign, stores the bytes under the key,
// and serves each stored file back at http://127.0.0.1:PORT/<key>.
package com.ss.mybeans.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

/**
 * handle branches on method: GET looks the path up in files, and anything else is parsed as
 * multipart and checked for refuse, token, key and file, then crc32, in that order, with the first
 * failure deciding the status.
 */
final class Qiniu implements HttpHandler {
    final HttpServer server;
    private final Set<String> tokens;
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private int nextReq = 1;
    volatile boolean refuse;

    /** Takes uploads whose token is in tokens (the ones the backend issued); Backend starts its server. */
    Qiniu(Set<String> tokens) throws IOException {
        this.tokens = tokens;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
    }

    /** 127.0.0.1:PORT, the upload host for the SDK's FixedZone. */
    String host() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            if (ex.getRequestMethod().equals("GET")) {
                byte[] file = files.get(ex.getRequestURI().getPath().substring(1));
                if (file == null) send(ex, 404, "{\"error\":\"no such file\"}".getBytes(StandardCharsets.UTF_8), "application/json");
                else send(ex, 200, file, "application/octet-stream");
                return;
            }
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            int b = type.indexOf("boundary=");
            Map<String, String> parts = b < 0 ? new HashMap<String, String>() : parts(Backend.readAll(ex.getRequestBody()), type.substring(b + 9).replace("\"", ""));
            String key = parts.get("key"), file = parts.get("file");
            String error = null;
            // A token passes only by being in tokens and is never checked as a signature, unlike
            // Qiniu, which verifies the token's signature and policy.
            if (refuse || !tokens.contains(String.valueOf(parts.get("token")))) error = "bad token";
            else if (key == null || file == null) error = "file or key missing";
            else if (parts.containsKey("crc32") && !parts.get("crc32").equals("" + crc32(file))) error = "crc32 mismatch";
            if (error != null) {
                send(ex, error.equals("bad token") ? 401 : 400, ("{\"error\":\"" + error + "\"}").getBytes(StandardCharsets.UTF_8), "application/json");
                return;
            }
            files.put(key, file.getBytes(StandardCharsets.ISO_8859_1));
            StringBuilder json = new StringBuilder("{\"hash\":");
            // The hash here is the CRC32 in hex, not Qiniu's etag.
            Backend.json(json, Long.toHexString(crc32(file)));
            Backend.json(json.append(",\"key\":"), key);
            send(ex, 200, json.append('}').toString().getBytes(StandardCharsets.UTF_8), "application/json");
        } finally {
            ex.close();
        }
    }

    /** The multipart body's parts by name, each value as ISO-8859-1 text (so a file's bytes are kept one for one). */
    private static Map<String, String> parts(byte[] body, String boundary) {
        Map<String, String> parts = new HashMap<>();
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + boundary))) {
            int head = part.indexOf("\r\n\r\n"), name = part.indexOf("name=\"");
            if (head < 0 || name < 0 || name > head || !part.endsWith("\r\n")) continue;
            parts.put(part.substring(name + 6, part.indexOf('"', name + 6)), part.substring(head + 4, part.length() - 2));
        }
        return parts;
    }

    private static long crc32(String file) {
        CRC32 crc = new CRC32();
        crc.update(file.getBytes(StandardCharsets.ISO_8859_1));
        return crc.getValue();
    }

    private void send(HttpExchange ex, int code, byte[] body, String type) throws IOException {
        synchronized (this) {
            ex.getResponseHeaders().set("X-Reqid", "standin-" + nextReq++);
        }
        Backend.send(ex, code, type, body);
    }
}
