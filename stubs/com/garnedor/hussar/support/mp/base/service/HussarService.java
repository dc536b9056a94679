package com.garnedor.hussar.support.mp.base.service;

import com.baomidou.mybatisplus.extension.service.IService;

/**
 * 通用业务接口（平台库的替身）
 */
public interface HussarService<T> extends IService<T> {
}
