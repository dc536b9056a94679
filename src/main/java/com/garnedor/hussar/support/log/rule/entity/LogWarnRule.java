/*
 * Warn-rule record that MyBatis-Plus maps to the SYS_LOG_WARN_RULE table, one field per column
 * named in its TableField or TableId annotation. The Swagger annotations describe the same fields
 * for API documentation. LogWarnRuleServiceImpl reads ruleId, ruleName, serverName, className and
 * serverEnv to validate a rule before saving it. It also uses serverName and ruleName as filters
 * when paging rules. The remaining fields are stored and returned as given, with no checks in the
 * shown code.
 */
package com.garnedor.hussar.support.log.rule.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.hussar.platform.core.base.entity.HussarDelflagEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * 日志告警实体类
 */
@ApiModel("日志告警规则表")
@TableName("SYS_LOG_WARN_RULE")
public class LogWarnRule extends HussarDelflagEntity {

    /**
     * Keeps the serialized form stable for this Serializable entity hierarchy; changing it makes
     * previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 4939261030125541418L;

    /**
     * id
     */
    @ApiModelProperty("规则id")
    @TableId(value = "RULE_ID")
    private Long ruleId;

    /**
     * 规则名称
     */
    @ApiModelProperty("规则名称")
    @TableField(value = "RULE_NAME")
    private String ruleName;

    /**
     * 服务名称
     */
    @ApiModelProperty("服务名称")
    @TableField(value = "SERVER_NAME")
    private String serverName;

    /**
     * 服务环境
     */
    @ApiModelProperty("服务环境")
    @TableField(value = "SERVER_ENV")
    private String serverEnv;

    /**
     * 告警类名 当不填时，为全局告警
     */
    @ApiModelProperty("模块名称(类路径)")
    @TableField(value = "CLASS_NAME")
    private String className;

    /**
     * 错误数量
     */
    @ApiModelProperty("错误数量")
    @TableField(value = "ERROR_NUM")
    private Integer errorNum;

    /**
     * 时间间隔
     */
    @ApiModelProperty("时间间隔")
    @TableField(value = "TIME_INTERVAL")
    private Integer timeInterval;

    /**
     * 告警平台
     */
    @ApiModelProperty("告警平台")
    @TableField(value = "WARN_CLIENT")
    private String warnClient;

    /**
     * 钩子地址
     */
    @ApiModelProperty("钩子地址")
    @TableField(value = "WEBHOOK_URL")
    private String webhookUrl;

    /**
     * 接收人
     */
    @ApiModelProperty("接收人")
    @TableField(value = "RECEIVER")
    private String receiver;

    /**
     * 规则状态
     */
    @ApiModelProperty("规则状态")
    @TableField(value = "RULE_STATUS")
    private String ruleStatus;

    /**
     * 备注
     */
    @ApiModelProperty("备注")
    @TableField(value = "REMARK")
    private String remark;

    /**
     * 租户id
     */
    @ApiModelProperty("租户id")
    @TableField(value = "TENANT_ID")
    private Long tenantId;


    /**
     * Maps to the RULE_ID key column. When it is non-empty, saveWarnRule excludes this row from
     * its duplicate checks, and saveOrUpdate treats the call as an update rather than an insert.
     */
    public Long getRuleId() {
        return ruleId;
    }

    public void setRuleId(Long ruleId) {
        this.ruleId = ruleId;
    }

    /**
     * saveWarnRule requires this to be non-empty and unique across all rules. It is also matched
     * as a substring filter when rules are paged.
     */
    public String getRuleName() {
        return ruleName;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    /**
     * saveWarnRule requires this to be non-empty, and it is the scope in which class-name
     * uniqueness is checked. For example, two rules for class "a.B" may coexist only under
     * different server names.
     */
    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    /**
     * Can be read as "default" after saveWarnRule runs, because that method writes "default" into
     * this field on the passed object when the value is empty.
     */
    public String getServerEnv() {
        return serverEnv;
    }

    public void setServerEnv(String serverEnv) {
        this.serverEnv = serverEnv;
    }

    /**
     * An empty value marks a global rule for the server. saveWarnRule matches it as NULL or "", so
     * each server name holds at most one global rule.
     */
    public String getClassName() {
        return className;
    }

    /**
     * Setting null or "" has the same effect in saveWarnRule, since both count as the server's
     * single global rule.
     */
    public void setClassName(String className) {
        this.className = className;
    }

    public Integer getErrorNum() {
        return errorNum;
    }

    public void setErrorNum(Integer errorNum) {
        this.errorNum = errorNum;
    }

    public Integer getTimeInterval() {
        return timeInterval;
    }

    public void setTimeInterval(Integer timeInterval) {
        this.timeInterval = timeInterval;
    }

    public String getWarnClient() {
        return warnClient;
    }

    public void setWarnClient(String warnClient) {
        this.warnClient = warnClient;
    }

    public String getWebhookUrl() {
        return webhookUrl;
    }

    public void setWebhookUrl(String webhookUrl) {
        this.webhookUrl = webhookUrl;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getRuleStatus() {
        return ruleStatus;
    }

    public void setRuleStatus(String ruleStatus) {
        this.ruleStatus = ruleStatus;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Long getTenantId() {
        return tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }
}
