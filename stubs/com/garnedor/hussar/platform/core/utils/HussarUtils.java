package com.garnedor.hussar.platform.core.utils;

import org.springframework.util.ObjectUtils;

/**
 * 通用工具类（平台库的替身：只含本模块调用的成员）
 */
public final class HussarUtils {

    private HussarUtils() {
    }

    public static boolean isEmpty(Object obj) {
        return ObjectUtils.isEmpty(obj);
    }

    public static boolean isNotEmpty(Object obj) {
        return !isEmpty(obj);
    }
}
