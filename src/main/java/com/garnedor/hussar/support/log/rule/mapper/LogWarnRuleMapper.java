package com.garnedor.hussar.support.log.rule.mapper;

import com.garnedor.hussar.support.log.rule.entity.LogWarnRule;
import com.garnedor.hussar.support.mp.base.mapper.HussarMapper;

import org.apache.ibatis.annotations.Mapper;

/**
 * 日志告警规则mapper类
 */
@Mapper
public interface LogWarnRuleMapper extends HussarMapper<LogWarnRule> {

}
