package com.garnedor.hussar.support.log.rule.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.hussar.support.log.rule.entity.LogWarnRule;
import com.garnedor.hussar.support.mp.base.service.HussarService;

/**
 * 日志告警规则业务类
 */
public interface LogWarnRuleService extends HussarService<LogWarnRule> {

    /**
     * 保存告警规则
     *
     * @param logWarnRule
     * @return
     */
    boolean saveWarnRule(LogWarnRule logWarnRule);

    /**
     * 删除告警规则
     *
     * @param ruleId
     * @return
     */
    boolean deleteWarnRule(Long ruleId);

    /**
     * 分页查询
     *
     * @param page
     * @param logWarnRule
     * @return
     */
    Page<LogWarnRule> getWarnRulePage(Page<LogWarnRule> page, LogWarnRule logWarnRule);

}
