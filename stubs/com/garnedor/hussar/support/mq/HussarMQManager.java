package com.garnedor.hussar.support.mq;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.garnedor.hussar.support.mq.consumer.HussarMQConsumer;
import com.garnedor.hussar.support.mq.consumer.HussarMQMessageListener;

import org.springframework.data.redis.core.StringRedisTemplate;

/**
 * 消息队列管理器（平台消息队列库的替身：队列即同名的Redis列表）
 */
public class HussarMQManager {

    private final StringRedisTemplate redisTemplate;
    private final ObjectMapper objectMapper;

    public HussarMQManager(StringRedisTemplate redisTemplate, ObjectMapper objectMapper) {
        this.redisTemplate = redisTemplate;
        this.objectMapper = objectMapper;
    }

    public Builder newConsumer(String queue) {
        return new Builder(queue);
    }

    /**
     * 消费者构建器
     */
    public class Builder {

        private final String queue;

        private Builder(String queue) {
            this.queue = queue;
        }

        public <T> HussarMQConsumer<T> setListener(HussarMQMessageListener<T> listener) {
            return new HussarMQConsumer<>(redisTemplate, objectMapper, queue, listener);
        }
    }
}
