/*
 * End-to-end tests of log collection. Each test boots the full application with a chosen
 * hussar.log.enable value, pushes JSON batches onto Redis lists, then waits for them in a local
 * HTTP server that accepts bulk writes, or among recorded events. That server is shared by all
 * tests and started on a free port before any of them. The tests check which index each queue
 * feeds, that only run logs raise a monitor event, that disabling removes the collector, and that
 * closing the context ends both consumer threads.
 */
package com.garnedor.hussar.support.log.collect;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.garnedor.hussar.stub.ElasticsearchStub;
import com.garnedor.hussar.support.log.HussarLogApplication;
import com.garnedor.hussar.support.log.properties.LogProperties;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ApplicationEvent;
import org.springframework.context.ApplicationListener;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.PayloadApplicationEvent;
import org.springframework.data.redis.core.StringRedisTemplate;

/**
 * 日志收集测试：真实的Redis队列，Elasticsearch替身
 */
class MqLogCollectTest {

    /**
     * Must follow the same yyyyMMdd suffix that BaseLogCollect appends to index names.
     */
    private static final String DAY = LocalDate.now().format(DateTimeFormatter.ofPattern("yyyyMMdd"));
    private static ElasticsearchStub elasticsearch;
    /**
     * As an instance field, it starts empty in every test under JUnit's per-method instances. A
     * copy-on-write list is used because the listener may add from a thread other than the test's.
     */
    private final List<Object> events = new CopyOnWriteArrayList<>();

    @BeforeAll
    static void startElasticsearch() throws Exception {
        // Port 0 lets the OS pick a free port, read back through getPort when building
        // spring.elasticsearch.uris.
        elasticsearch = new ElasticsearchStub(0);
    }

    @AfterAll
    static void stopElasticsearch() {
        elasticsearch.stop();
    }

    private ConfigurableApplicationContext start(boolean enable) {
        ApplicationListener<ApplicationEvent> listener = event -> {
            // Monitor events arrive as bare lists wrapped in PayloadApplicationEvent. Filtering on
            // a List payload keeps context lifecycle events out of the record.
            if (event instanceof PayloadApplicationEvent<?> payload && payload.getPayload() instanceof List) {
                events.add(payload.getPayload());
            }
        };
        // server.port=0 gives each context a random web port. Registering the listener on the
        // builder attaches it before the context refreshes, so no early event is missed.
        return new SpringApplicationBuilder(HussarLogApplication.class).listeners(listener)
                .run("--server.port=0", "--hussar.log.enable=" + enable,
                        "--spring.elasticsearch.uris=http://localhost:" + elasticsearch.getPort());
    }

    private static void push(ConfigurableApplicationContext context, String queue, List<String> batch)
            throws Exception {
        // The whole batch is serialised as one JSON array, so one Redis list element carries one
        // batch; rightPush appends it at the tail.
        String message = context.getBean(ObjectMapper.class).writeValueAsString(batch);
        context.getBean(StringRedisTemplate.class).opsForList().rightPush(queue, message);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 100 times at 100 ms, about ten seconds, then asserts once more so a timeout
        // fails as a plain assertion.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        assertThat(condition.getAsBoolean()).isTrue();
    }

    @Test
    void runLogsGoToRunIndexAndPublishOneMonitorEvent() throws Exception {
        try (ConfigurableApplicationContext context = start(true)) {
            List<String> batch = List.of("{\"appName\":\"demo\",\"content\":\"a\"}", "{\"content\":\"b\"}");
            push(context, "hussar_log_list", batch);
            await(() -> events.contains(batch));
            // The received list equals the pushed one element by element. containsOnlyOnce
            // therefore proves one event per batch, not one per document.
            assertThat(events).containsOnlyOnce(batch);
            // containsSubsequence tolerates documents written to the shared server's index by
            // other tests in the same run.
            assertThat(elasticsearch.getDocuments("hussar_log_" + DAY)).containsSubsequence(batch);
        }
    }

    @Test
    void traceLogsGoToTraceIndexWithoutMonitorEvent() throws Exception {
        List<String> batch = List.of("{\"traceId\":\"t1\"}");
        try (ConfigurableApplicationContext context = start(true)) {
            push(context, "hussar_log_trace_list", batch);
            // Waiting inside the try keeps the context alive until the documents arrive. The event
            // check after close runs when no collector can publish any more.
            await(() -> elasticsearch.getDocuments("hussar_log_trace_" + DAY).containsAll(batch));
        }
        assertThat(events).doesNotContain(batch);
    }

    @Test
    void disabledStartsWithoutCollectorOrBuiltInAdminPassword() {
        try (ConfigurableApplicationContext context = start(false)) {
            assertThat(context.getBeansOfType(MqLogCollect.class)).isEmpty();
            // Without a configured password, LogProperties must hold none rather than a built-in
            // default.
            assertThat(context.getBean(LogProperties.class).getAdminPassword()).isNull();
        }
    }

    @Test
    void shutdownStopsBothConsumers() {
        ConfigurableApplicationContext context = start(true);
        // Consumer threads are named hussar-mq- followed by the queue name, so both queues must
        // have a live consumer right after startup.
        assertThat(Thread.getAllStackTraces().keySet()).extracting(Thread::getName)
                .contains("hussar-mq-hussar_log_list", "hussar-mq-hussar_log_trace_list");
        context.close();
        // This check runs immediately after close. It passes only if destroying the collectors
        // waits until their threads have ended.
        assertThat(Thread.getAllStackTraces().keySet()).extracting(Thread::getName)
                .noneMatch(name -> name.startsWith("hussar-mq-"));
    }
}
