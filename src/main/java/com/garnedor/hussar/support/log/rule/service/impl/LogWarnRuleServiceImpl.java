/*
 * Validates, saves, deletes and pages warn rules on top of the MyBatis-Plus base service for
 * LogWarnRule. Each successful save or delete then removes the "hussarLog:warnRule" entry from
 * cacheClient, so any reader of that key must reload from the table. A save runs several steps in
 * order: it checks the rule name is unique, checks the server-and-class combination is unique,
 * fills in a default environment, writes the row, and evicts the cache. Paging applies optional
 * substring filters on server name and rule name.
 */
package com.garnedor.hussar.support.log.rule.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.hussar.platform.core.utils.HussarUtils;
import com.garnedor.hussar.support.exception.HussarException;
import com.garnedor.hussar.support.log.core.AbstractClient;
import com.garnedor.hussar.support.log.rule.entity.LogWarnRule;
import com.garnedor.hussar.support.log.rule.mapper.LogWarnRuleMapper;
import com.garnedor.hussar.support.log.rule.service.LogWarnRuleService;
import com.garnedor.hussar.support.mp.base.service.impl.HussarServiceImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 日志告警规则业务实现类
 */
@Service
public class LogWarnRuleServiceImpl extends HussarServiceImpl<LogWarnRuleMapper, LogWarnRule> implements LogWarnRuleService {

    /**
     * Used here only to evict the cached warn-rule entry after a write succeeds.
     */
    @Autowired
    private AbstractClient cacheClient;


    /**
     * 保存告警规则
     *
     * @param logWarnRule
     * @return
     */
    @Override
    public boolean saveWarnRule(LogWarnRule logWarnRule) {
        // Checked before any getter call, because every line below dereferences logWarnRule.
        HussarException.throwBy(HussarUtils.isEmpty(logWarnRule), "规则不能为空");
        String ruleName = logWarnRule.getRuleName();
        HussarException.throwBy(HussarUtils.isEmpty(ruleName), "规则名称不能为空");
        Long ruleId = logWarnRule.getRuleId();
        LambdaQueryWrapper<LogWarnRule> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(LogWarnRule::getRuleName, ruleName);
        // On an update, the rule's own row is excluded from the count. For example, resaving rule
        // 5 under its existing name "A" counts 0 rows instead of 1.
        if (HussarUtils.isNotEmpty(ruleId)) {
            wrapper.ne(LogWarnRule::getRuleId, ruleId);
        }
        long num = this.count(wrapper);
        HussarException.throwBy(num > 0, "保存失败！（规则名称已存在！）");
        //判断相同服务下的类名规则是否已存在
        wrapper.clear();
        String serverName = logWarnRule.getServerName();
        String className = logWarnRule.getClassName();
        String errorMsg;
        HussarException.throwBy(HussarUtils.isEmpty(serverName), "服务名称不能为空");
        wrapper.eq(LogWarnRule::getServerName, serverName);
        // Each server name allows one global rule (class name null or empty) plus one rule per class name.
        if (HussarUtils.isEmpty(className)) {
            // The nested and() groups the OR, giving SERVER_NAME = ? AND (CLASS_NAME IS NULL OR
            // CLASS_NAME = ''). Ungrouped, the OR would match empty-class rows on any server.
            wrapper.and(w -> w.isNull(LogWarnRule::getClassName).or().eq(LogWarnRule::getClassName, ""));
            errorMsg = "保存失败！（服务名称对应的全局告警规则已存在！）";
        } else {
            wrapper.eq(LogWarnRule::getClassName, className);
            errorMsg = "保存失败！（服务名称对应的类名告警规则已存在！）";
        }
        // Applies the same self-exclusion as the name check, so editing a rule without changing
        // its server or class does not conflict with itself.
        if (HussarUtils.isNotEmpty(ruleId)) {
            wrapper.ne(LogWarnRule::getRuleId, ruleId);
        }
        num = this.count(wrapper);
        HussarException.throwBy(num > 0, errorMsg);

        //没填写服务环境时，赋默认值
        String env = logWarnRule.getServerEnv();
        // Runs only after every check has passed, and it mutates the caller's object, which is
        // then persisted.
        if (HussarUtils.isEmpty(env)) {
            logWarnRule.setServerEnv("default");
        }
        // Inserts when ruleId is null; otherwise updates the row with that id.
        boolean flag = this.saveOrUpdate(logWarnRule);
        if (flag) {
            //清除缓存
            cacheClient.del("hussarLog:warnRule");
        }
        return flag;
    }

    /**
     * 删除告警规则
     *
     * @param ruleId
     * @return
     */
    @Override
    public boolean deleteWarnRule(Long ruleId) {
        // Nothing is removed and the cache is left alone when no id is given.
        if (HussarUtils.isEmpty(ruleId)) {
            throw new HussarException("要删除的规则id不能为空");
        }
        // The cache is cleared only when removeById reports success, so deleting a missing id
        // leaves it intact.
        boolean flag = this.removeById(ruleId);
        if (flag) {
            //清除缓存
            cacheClient.del("hussarLog:warnRule");
        }
        return flag;
    }

    /**
     * 分页查询
     *
     * @param page
     * @param logWarnRule
     * @return
     */
    @Override
    public Page<LogWarnRule> getWarnRulePage(Page<LogWarnRule> page, LogWarnRule logWarnRule) {
        LambdaQueryWrapper<LogWarnRule> wrapper = new LambdaQueryWrapper<>();
        //如果为空，就直接查询所有
        if (HussarUtils.isEmpty(logWarnRule)) {
            // A null filter object returns the requested page across all rules, unfiltered.
            return this.page(page);
        }
        String serverName = logWarnRule.getServerName();
        String ruleName = logWarnRule.getRuleName();
        if (HussarUtils.isNotEmpty(serverName)) {
            // like() matches substrings, so "pay" matches a server named "payment-service". When
            // both filters are given they are combined with AND.
            wrapper.like(LogWarnRule::getServerName, serverName);
        }
        if (HussarUtils.isNotEmpty(ruleName)) {
            wrapper.like(LogWarnRule::getRuleName, ruleName);
        }
        return this.page(page, wrapper);
    }
}
