package com.garnedor.hussar.support.mp.base.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.hussar.support.mp.base.mapper.HussarMapper;
import com.garnedor.hussar.support.mp.base.service.HussarService;

/**
 * 通用业务实现（平台库的替身）
 */
public class HussarServiceImpl<M extends HussarMapper<T>, T> extends ServiceImpl<M, T> implements HussarService<T> {
}
