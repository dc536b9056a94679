package com.garnedor.hussar.platform.core.base.apiresult;

/**
 * 统一响应体（平台库的替身：只含本模块调用的成员）
 */
public class ApiResponse<T> {

    private final int code;

    private final boolean success;

    private final T data;

    private ApiResponse(int code, boolean success, T data) {
        this.code = code;
        this.success = success;
        this.data = data;
    }

    public static <T> ApiResponse<T> success(T data) {
        return new ApiResponse<>(200, true, data);
    }

    public int getCode() {
        return code;
    }

    public boolean isSuccess() {
        return success;
    }

    public T getData() {
        return data;
    }
}
