package com.garnedor.hussar.support.log.core;

/**
 * 缓存客户端抽象类
 */
public abstract class AbstractClient {

    /**
     * 删除缓存
     *
     * @param key 缓存键
     */
    public abstract void del(String key);
}
