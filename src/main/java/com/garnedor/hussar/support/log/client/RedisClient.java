/*
 * Implements the cache client's single delete operation by removing the key from Redis through the
 * String Redis template; an absent key simply causes no change.
 */
package com.garnedor.hussar.support.log.client;

import com.garnedor.hussar.support.log.core.AbstractClient;

import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Component;

/**
 * Redis缓存客户端
 */
@Component
public class RedisClient extends AbstractClient {

    private final StringRedisTemplate redisTemplate;

    public RedisClient(StringRedisTemplate redisTemplate) {
        this.redisTemplate = redisTemplate;
    }

    @Override
    public void del(String key) {
        redisTemplate.delete(key);
    }
}
