/*
 * Fixed set of alert platforms, each with a code and a display name, which getClientMaps turns
 * into value objects.
 */
package com.garnedor.hussar.support.log.enums;

import com.garnedor.hussar.support.log.core.support.vo.WarnClientVo;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * 告警平台枚举：规则的webhookUrl为该平台机器人的钩子地址
 */
public enum WarnClientEnum {

    DING_TALK("dingTalk", "钉钉"),

    WE_COM("weCom", "企业微信"),

    FEI_SHU("feiShu", "飞书");

    private final String code;

    private final String name;

    WarnClientEnum(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public static List<WarnClientVo> getClientMaps() {
        // values() returns constants in declaration order, so the list always reads dingTalk,
        // weCom, feiShu. The controller test expects exactly that order. A new list is built on
        // every call.
        return Arrays.stream(values()).map(client -> new WarnClientVo(client.code, client.name))
                .collect(Collectors.toList());
    }
}
