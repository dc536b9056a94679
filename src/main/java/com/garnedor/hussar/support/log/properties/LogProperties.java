/*
 * Binds every Spring Boot setting under the "hussar.log" prefix into this bean through its getters
 * and setters. Any field whose key is absent keeps the default assigned in its declaration. Only
 * the admin password has no default.
 */
package com.garnedor.hussar.support.log.properties;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * 日志配置类
 *
 */
@ConfigurationProperties(LogProperties.PREFIX)
public class LogProperties {

    /**
     * config前缀
     */
    public static final String PREFIX = "hussar.log";

    /**
     * 是否开启启动 默认false
     */
    private boolean enable = false;

    /**
     * 单次上送logs的数量 默认1000
     */
    private Integer maxSendSize = 1000;

    /**
     * 定时器间隔 默认1000
     */
    private Integer interval = 1000;

    /**
     * 日志记录的保存天数 默认7
     */
    private Integer logKeepDays = 7;

    /**
     * 调用链记录的保存天数 默认7
     */
    private Integer traceKeepDays = 7;

    /**
     * 日志监控平台地址  格式：host:port 默认localhost:8280
     */
    private String url = "localhost:8280";

    /**
     * 管理员密码 无默认值，需在配置中指定
     */
    private String adminPassword;

    /**
     * This plain boolean can never be null, unlike the Integer and String settings below.
     */
    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public Integer getMaxSendSize() {
        return maxSendSize;
    }

    /**
     * The Integer wrapper means a caller can set null here, so readers of this value and the other
     * Integer settings should not assume a number.
     */
    public void setMaxSendSize(Integer maxSendSize) {
        this.maxSendSize = maxSendSize;
    }

    public Integer getInterval() {
        return interval;
    }

    public void setInterval(Integer interval) {
        this.interval = interval;
    }

    public Integer getLogKeepDays() {
        return logKeepDays;
    }

    public void setLogKeepDays(Integer logKeepDays) {
        this.logKeepDays = logKeepDays;
    }

    public Integer getTraceKeepDays() {
        return traceKeepDays;
    }

    public void setTraceKeepDays(Integer traceKeepDays) {
        this.traceKeepDays = traceKeepDays;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns null until the key is configured, because the field has no initializer.
     */
    public String getAdminPassword() {
        return adminPassword;
    }

    public void setAdminPassword(String adminPassword) {
        this.adminPassword = adminPassword;
    }
}
