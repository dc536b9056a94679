package com.garnedor.hussar.support.mq.consumer;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.time.Duration;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.ResolvableType;
import org.springframework.data.redis.core.StringRedisTemplate;

/**
 * 消息消费者（平台消息队列库的替身）：在自己的线程中逐条取出Redis列表的元素，
 * 按监听器的类型读取JSON后交给监听器
 */
public class HussarMQConsumer<T> {

    private static final Logger logger = LoggerFactory.getLogger(HussarMQConsumer.class);
    private final StringRedisTemplate redisTemplate;
    private final ObjectMapper objectMapper;
    private final String queue;
    private final HussarMQMessageListener<T> listener;
    private final JavaType type;
    private volatile boolean running;
    private Thread thread;

    public HussarMQConsumer(StringRedisTemplate redisTemplate, ObjectMapper objectMapper, String queue,
                            HussarMQMessageListener<T> listener) {
        this.redisTemplate = redisTemplate;
        this.objectMapper = objectMapper;
        this.queue = queue;
        this.listener = listener;
        this.type = objectMapper.constructType(ResolvableType.forClass(listener.getClass())
                .as(HussarMQMessageListener.class).getGeneric(0).getType());
    }

    public HussarMQConsumer<T> build() {
        running = true;
        thread = new Thread(this::consume, "hussar-mq-" + queue);
        thread.start();
        return this;
    }

    private void consume() {
        while (running) {
            try {
                String message = redisTemplate.opsForList().leftPop(queue, Duration.ofSeconds(1));
                if (message != null) {
                    T value = objectMapper.readValue(message, type);
                    listener.onMessage(value, Map.of("queue", queue));
                }
            } catch (Throwable e) {
                logger.error("Consuming {} failed", queue, e);
            }
        }
    }

    public boolean isRunning() {
        return running;
    }

    public void stop() throws InterruptedException {
        running = false;
        thread.join();
    }
}
