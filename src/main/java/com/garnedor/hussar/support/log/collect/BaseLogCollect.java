/*
 * Shared base for log collectors: it holds the Elasticsearch client and event publisher, builds
 * per-day index names, and offers two ways to handle a batch. A batch can be bulk-written to an
 * index, or published whole as one application event.
 */
package com.garnedor.hussar.support.log.collect;

import com.garnedor.hussar.support.log.client.ElasticLowerClient;

import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

import org.springframework.context.ApplicationEventPublisher;

/**
 * 日志收集基类：日志按天写入各自的索引
 */
public abstract class BaseLogCollect {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");

    /**
     * Neither field is set here, so a subclass must assign both before sending or publishing, or
     * these calls throw NullPointerException.
     */
    protected ElasticLowerClient elasticLowerClient;

    protected ApplicationEventPublisher applicationEventPublisher;

    /**
     * 当天的运行日志索引
     */
    public String getRunLogIndex() {
        // The date is read on every call in the JVM default time zone, so a batch sent just after
        // midnight lands in the next day's index.
        return "hussar_log_" + LocalDate.now().format(DAY);
    }

    /**
     * 当天的调用链日志索引
     */
    public String getTraceLogIndex() {
        return "hussar_log_trace_" + LocalDate.now().format(DAY);
    }

    public void sendLog(String index, List<String> logs) throws IOException {
        elasticLowerClient.bulk(index, logs);
    }

    /**
     * Identical to sendLog: only the index the caller passes separates trace logs from run logs.
     */
    public void sendTraceLogList(String index, List<String> logs) throws IOException {
        elasticLowerClient.bulk(index, logs);
    }

    /**
     * 发布日志监控事件，事件内容为整批日志
     */
    public void publisherMonitorEvent(List<String> logs) {
        // A List is not an ApplicationEvent, so Spring wraps it in a PayloadApplicationEvent.
        // Listeners get the same list as its payload, which is how the collector test recognises
        // it.
        applicationEventPublisher.publishEvent(logs);
    }
}
