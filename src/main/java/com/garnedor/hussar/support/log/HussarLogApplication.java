/*
 * Boots the log service as a Spring Boot application and declares its beans: a MyBatis-Plus
 * interceptor for paged queries, one message-queue manager built from the Redis template and the
 * Jackson mapper, and, only when hussar.log.enable is true, a log collector that receives that
 * manager, the Elasticsearch client and the event publisher. Spring starts the collector by
 * calling its mqStart method after creating it. Closing the context destroys the collector again.
 */
package com.garnedor.hussar.support.log;

import com.baomidou.mybatisplus.annotation.DbType;
import com.baomidou.mybatisplus.extension.plugins.MybatisPlusInterceptor;
import com.baomidou.mybatisplus.extension.plugins.inner.PaginationInnerInterceptor;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.garnedor.hussar.support.log.client.ElasticLowerClient;
import com.garnedor.hussar.support.log.collect.MqLogCollect;
import com.garnedor.hussar.support.log.properties.LogProperties;
import com.garnedor.hussar.support.mq.HussarMQManager;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.context.annotation.Bean;
import org.springframework.context.event.ContextClosedEvent;
import org.springframework.context.event.EventListener;
import org.springframework.data.redis.core.StringRedisTemplate;

/**
 * 日志服务启动类
 */
@SpringBootApplication
@EnableConfigurationProperties(LogProperties.class)
public class HussarLogApplication {

    public static void main(String[] args) {
        SpringApplication.run(HussarLogApplication.class, args);
    }

    /**
     * 分页插件
     */
    @Bean
    public MybatisPlusInterceptor mybatisPlusInterceptor() {
        MybatisPlusInterceptor interceptor = new MybatisPlusInterceptor();
        // The dialect is fixed to MariaDB rather than detected from the data source, so paged
        // queries are rendered as MariaDB SQL whatever database is configured.
        interceptor.addInnerInterceptor(new PaginationInnerInterceptor(DbType.MARIADB));
        return interceptor;
    }

    @Bean
    public HussarMQManager hussarMQManager(StringRedisTemplate redisTemplate, ObjectMapper objectMapper) {
        // A single manager is created here and injected into the collector below, so both share
        // this Redis template and JSON mapper.
        return new HussarMQManager(redisTemplate, objectMapper);
    }

    /**
     * 日志收集，hussar.log.enable为true时启动
     */
    @Bean(initMethod = "mqStart")
    @ConditionalOnProperty(prefix = LogProperties.PREFIX, name = "enable", havingValue = "true")
    public MqLogCollect mqLogCollect(ElasticLowerClient elasticLowerClient,
                                     ApplicationEventPublisher applicationEventPublisher,
                                     HussarMQManager hussarMQManager) {
        // With the property absent or set to false, no collector bean exists at all, which the
        // disabled test checks through getBeansOfType.
        return new MqLogCollect(elasticLowerClient, applicationEventPublisher, hussarMQManager);
    }

    /**
     * 关闭时先停止日志收集，再关闭Redis连接
     */
    @EventListener
    public void stopCollect(ContextClosedEvent event) throws Exception {
        // ContextClosedEvent is published before Spring destroys singleton beans, so collectors
        // stop while the Redis connection is still open. When collection is disabled the map is
        // empty and nothing happens. The shutdown test relies on this to find no hussar-mq- thread
        // after close.
        for (MqLogCollect mqLogCollect : event.getApplicationContext().getBeansOfType(MqLogCollect.class).values()) {
            mqLogCollect.destroy();
        }
    }
}
