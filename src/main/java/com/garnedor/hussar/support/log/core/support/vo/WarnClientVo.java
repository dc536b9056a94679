/*
 * Immutable pair of an alert platform's code and display name, built from the WarnClientEnum
 * constants for callers that list the available platforms.
 */
package com.garnedor.hussar.support.log.core.support.vo;

/**
 * 告警平台
 */
public class WarnClientVo {

    /**
     * 告警平台编码，即规则的warnClient
     */
    private final String code;

    /**
     * 告警平台名称
     */
    private final String name;

    public WarnClientVo(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
