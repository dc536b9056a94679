package com.garnedor.hussar.support.mq.consumer;

import java.util.Map;

/**
 * 消息监听器（平台消息队列库的替身）
 */
public interface HussarMQMessageListener<T> {

    void onMessage(T message, Map<String, String> metadata) throws Throwable;
}
