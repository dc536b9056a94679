package com.garnedor.hussar.support.exception;

/**
 * 业务异常（平台库的替身：只含本模块调用的成员）
 */
public class HussarException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public HussarException(String message) {
        super(message);
    }

    public static void throwBy(boolean condition, String message) {
        if (condition) {
            throw new HussarException(message);
        }
    }
}
