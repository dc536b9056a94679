/*
 * Writes a batch of JSON documents to Elasticsearch in one _bulk request through the injected
 * low-level RestClient, all into the index given by the caller.
 */
package com.garnedor.hussar.support.log.client;

import java.io.IOException;
import java.util.List;

import org.elasticsearch.client.Request;
import org.elasticsearch.client.RestClient;
import org.springframework.stereotype.Component;

/**
 * Elasticsearch低级客户端，批量写入日志
 */
@Component
public class ElasticLowerClient {

    private final RestClient restClient;

    public ElasticLowerClient(RestClient restClient) {
        this.restClient = restClient;
    }

    /**
     * 批量写入，一批一次请求
     *
     * @param index 索引名
     * @param docs  JSON字符串，每条为一个文档
     */
    public void bulk(String index, List<String> docs) throws IOException {
        StringBuilder body = new StringBuilder();
        for (String doc : docs) {
            // Each document becomes two newline-terminated lines: an index action naming the
            // target, then the document. For index idx and one document {"a":1}, the body is the
            // action line followed by {"a":1}, each ending in a newline.
            body.append("{\"index\":{\"_index\":\"").append(index).append("\"}}\n").append(doc).append('\n');
        }
        Request request = new Request("POST", "/_bulk");
        request.setJsonEntity(body.toString());
        // The response body is not read. Only a transport failure or an error status surfaces, as
        // an IOException. An empty list still sends a request with an empty body.
        restClient.performRequest(request);
    }
}
