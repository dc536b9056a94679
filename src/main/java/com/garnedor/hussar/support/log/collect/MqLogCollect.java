/*
 * Receives batches of log lines from two message queues and hands each batch to the inherited
 * sending methods of BaseLogCollect. mqStart builds one consumer per queue, each with a
 * LogListener keyed by that queue's name, and the listener routes on that key. The client and
 * event publisher given to the constructor are stored in inherited fields. destroy stops any
 * consumer still running when the bean is disposed.
 */
package com.garnedor.hussar.support.log.collect;

import com.garnedor.hussar.support.log.client.ElasticLowerClient;
import com.garnedor.hussar.support.mq.HussarMQManager;
import com.garnedor.hussar.support.mq.consumer.HussarMQConsumer;
import com.garnedor.hussar.support.mq.consumer.HussarMQMessageListener;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.context.ApplicationEventPublisher;

/**
 * @Title: MqLogCollect
 */
public class MqLogCollect extends BaseLogCollect implements DisposableBean {

    private final Logger logger = LoggerFactory.getLogger(MqLogCollect.class);
    private final HussarMQManager hussarMQManager;
    /**
     * Both consumers stay null until mqStart runs, so destroy must tolerate null.
     */
    private HussarMQConsumer<List<String>> logConsumer;
    private HussarMQConsumer<List<String>> traceLogConsumer;

    public MqLogCollect(ElasticLowerClient elasticLowerClient,
                        ApplicationEventPublisher applicationEventPublisher,
                        HussarMQManager hussarMQManager) {
        super.elasticLowerClient = elasticLowerClient;
        super.applicationEventPublisher = applicationEventPublisher;
        this.hussarMQManager = hussarMQManager;
        logger.info("sending log ready!");
    }

    public void mqStart() {

        logConsumer = hussarMQManager
                .newConsumer("hussar_log_list")
                .setListener(new LogListener("hussar_log_list"))
                .build();

        traceLogConsumer = hussarMQManager.newConsumer("hussar_log_trace_list")
                .setListener(new LogListener("hussar_log_trace_list"))
                .build();

        logger.info("MqLogCollect is starting!");
    }

    @Override
    public void destroy() throws Exception {
        // The null check lets destroy run even when mqStart was never called; a warning is logged
        // only for consumers still running.
        if (logConsumer != null && logConsumer.isRunning()) {
            logger.warn("MqLogCollect: logConsumer not stopped!");
            logConsumer.stop();
        }
        if (traceLogConsumer != null && traceLogConsumer.isRunning()) {
            logger.warn("MqLogCollect: traceLogConsumer not stopped!");
            traceLogConsumer.stop();
        }
    }

    public class LogListener implements HussarMQMessageListener<List<String>> {

        /**
         * The key serves both as the debug label and as the routing selector in onMessage, so it
         * must match one of the two queue names exactly.
         */
        private final String key;

        public LogListener(String key) {
            this.key = key;
        }

        @Override
        public void onMessage(List<String> message, Map<String, String> metadata) throws Throwable {
            // The isDebugEnabled check skips the per-line loop entirely when debug is off, and
            // null or empty batches are never iterated.
            if (logger.isDebugEnabled()
                    && CollectionUtils.isNotEmpty(message)) {
                for (String log : message) {
                    logger.debug("Received log from {}: {}",
                            key, log);
                }
            }
            // route by queue key: run logs vs. trace logs
            if ("hussar_log_list".equals(key)) {
                sendLog(getRunLogIndex(), message);
                publisherMonitorEvent(message);
            } else if ("hussar_log_trace_list".equals(key)) {
                sendTraceLogList(getTraceLogIndex(), message);
            }
        }
    }
}
