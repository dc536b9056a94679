package com.garnedor.hussar.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Elasticsearch的替身服务器（仅用JDK）：只接收批量写入请求 POST /_bulk，
 * 把每个文档按索引保存在内存中并打印，应答的格式与Elasticsearch相同
 */
public class ElasticsearchStub {

    private static final Pattern INDEX = Pattern.compile("\"_index\"\\s*:\\s*\"([^\"]+)\"");
    private final Map<String, List<String>> documents = new ConcurrentHashMap<>();
    private final HttpServer server;

    public ElasticsearchStub(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/_bulk", this::bulk);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        ElasticsearchStub stub = new ElasticsearchStub(args.length > 0 ? Integer.parseInt(args[0]) : 9200);
        System.out.println("Elasticsearch stub listening on port " + stub.getPort());
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public List<String> getDocuments(String index) {
        return documents.getOrDefault(index, List.of());
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Unlike Elasticsearch, this stub treats every two lines as an action and its document. A
     * delete action, which has no source line, would therefore shift the pairing.
     */
    private void bulk(HttpExchange exchange) throws IOException {
        String[] lines = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("\n");
        StringJoiner items = new StringJoiner(",", "{\"took\":0,\"errors\":false,\"items\":[", "]}");
        // 每个文档占两行：操作行（含_index）与文档本身
        for (int i = 0; i + 1 < lines.length; i += 2) {
            Matcher matcher = INDEX.matcher(lines[i]);
            matcher.find();
            String index = matcher.group(1);
            List<String> stored = documents.computeIfAbsent(index, key -> new CopyOnWriteArrayList<>());
            stored.add(lines[i + 1]);
            System.out.println("[" + index + "] " + lines[i + 1]);
            // Elasticsearch would generate its own id here instead of this position number.
            items.add("{\"index\":{\"_index\":\"" + index + "\",\"_id\":\"" + stored.size()
                    + "\",\"result\":\"created\",\"status\":201}}");
        }
        byte[] body = items.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
