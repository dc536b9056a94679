package com.garnedor.hussar.support.mp.base.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

/**
 * 通用mapper（平台库的替身）
 */
public interface HussarMapper<T> extends BaseMapper<T> {
}
