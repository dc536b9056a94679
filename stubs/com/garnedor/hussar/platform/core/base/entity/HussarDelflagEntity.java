package com.garnedor.hussar.platform.core.base.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableLogic;

import java.io.Serializable;

/**
 * 带逻辑删除标识的实体基类（平台库的替身）
 */
public class HussarDelflagEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 删除标识 0未删除 1已删除
     */
    @TableLogic
    @TableField(value = "DEL_FLAG")
    private String delFlag;
}
