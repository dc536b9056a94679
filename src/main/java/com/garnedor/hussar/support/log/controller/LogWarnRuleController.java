/*
 * Exposes HTTP endpoints under /logWarnRule for paging, saving, deleting and reading log warning
 * rules, and for listing the available warning clients. Each handler hands its bound input to
 * LogWarnRuleService, or to WarnClientEnum for the client list, and wraps the return value in
 * ApiResponse.success. The class-level AuditLog sets the module name, and each method's AuditLog
 * adds its own event description, type and grade. Only getDetails checks its input before
 * delegating.
 */
package com.garnedor.hussar.support.log.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.hussar.platform.core.base.apiresult.ApiResponse;
import com.garnedor.hussar.platform.core.utils.HussarUtils;
import com.garnedor.hussar.support.audit.core.annotations.AuditLog;
import com.garnedor.hussar.support.audit.core.enums.AuditEventGrade;
import com.garnedor.hussar.support.audit.core.enums.AuditEventType;
import com.garnedor.hussar.support.exception.HussarException;
import com.garnedor.hussar.support.log.core.support.vo.WarnClientVo;
import com.garnedor.hussar.support.log.enums.WarnClientEnum;
import com.garnedor.hussar.support.log.rule.entity.LogWarnRule;
import com.garnedor.hussar.support.log.rule.service.LogWarnRuleService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 日志告警规则表 前端控制器
 * </p>
 *
 */
@Api(value = "logWarnRule", tags = "日志告警规则")
@RequestMapping("/logWarnRule")
@RestController
@AuditLog(moduleName = "日志告警规则")
public class LogWarnRuleController {

    /**
     * Field-injected by Spring; the one service instance serves every request, so the controller
     * itself keeps no per-request state.
     */
    @Autowired
    private LogWarnRuleService logWarnRuleService;

    /**
     * 分页查询日志告警规则
     *
     * @param page        分页信息
     * @param logWarnRule 告警规则实体
     * @return ApiResponse 分页结果
     */
    @ApiOperation(value = "分页查询日志告警规则", notes = "分页查询日志告警规则")
    @ApiImplicitParams({
            // Both arguments are bound from query parameters of the GET request, so a call like
            // ?current=2&size=10 fills the MyBatis-Plus Page while the other parameters fill the
            // filter entity.
            @ApiImplicitParam(name = "page", value = "分页信息", required = true, paramType = "query"),
            @ApiImplicitParam(name = "logWarnRule", value = "告警规则实体", required = true, paramType = "query")
    })
    @GetMapping({"/list"})
    @AuditLog(eventDesc = "分页查询日志告警规则", evnetType = AuditEventType.QUERY, eventGrade = AuditEventGrade.SYSTEM_LOG_TYPE)
    public ApiResponse<Page<LogWarnRule>> getList(Page<LogWarnRule> page, LogWarnRule logWarnRule) {

        // The service gets the page request and the filter entity together, and the page it
        // returns becomes the response data.
        return ApiResponse.success(logWarnRuleService.getWarnRulePage(page, logWarnRule));
    }
    
    /**
     * 保存日志告警规则
     *
     * @param logWarnRule 日志告警规则实体
     * @return ApiResponse 响应信息
     */
    @ApiOperation(value = "保存日志告警规则", notes = "保存日志告警规则")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "logWarnRule", value = "告警规则实体", required = true, paramType = "body")
    })
    @PostMapping({"/save"})
    @AuditLog(eventDesc = "保存日志告警规则", evnetType = AuditEventType.INSERT, eventGrade = AuditEventGrade.SYSTEM_LOG_TYPE)
    public ApiResponse<Boolean> saveLogWarnRule(@RequestBody LogWarnRule logWarnRule) {
        // The JSON body is deserialized into a LogWarnRule, and the service's Boolean is returned
        // as the data of a success response, so callers must read that value to learn the outcome.
        return ApiResponse.success(logWarnRuleService.saveWarnRule(logWarnRule));
    }

    /**
     * 删除日志告警规则
     *
     * @param ruleId 规则ID
     * @return ApiResponse 响应消息
     */
    @ApiOperation(value = "删除日志告警规则", notes = "删除日志告警规则")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "logWarnRule", value = "告警规则实体", required = true, paramType = "body")
    })
    @PostMapping({"/delete"})
    @AuditLog(eventDesc = "删除日志告警规则", evnetType = AuditEventType.DELETE, eventGrade = AuditEventGrade.SYSTEM_LOG_TYPE)
    public ApiResponse<Boolean> deleteLogWarnRule(@RequestBody Long ruleId) {
        // The request body is a bare JSON number, for example 42, deserialized directly into the
        // Long id.
        return ApiResponse.success(logWarnRuleService.deleteWarnRule(ruleId));
    }
    
    /**
     * 获取告警平台
     *
     * @return ApiResponse 响应信息
     */
    @ApiOperation(value = "获取告警平台", notes = "获取告警平台")
    @GetMapping({"/getWarnClients"})
    @AuditLog(eventDesc = "获取告警平台", evnetType = AuditEventType.QUERY, eventGrade = AuditEventGrade.SYSTEM_LOG_TYPE)
    public ApiResponse<List<WarnClientVo>> getWarnClients() {
        // Answered from the enum alone, with no service or database call.
        return ApiResponse.success(WarnClientEnum.getClientMaps());
    }

    /**
     * 获取日志告警规则详情
     *
     * @param ruleId 规则ID
     * @return ApiResponse 规则信息
     */
    @ApiOperation(value = "获取日志告警规则详情", notes = "获取日志告警规则详情")
    @GetMapping({"/getDetail"})
    @AuditLog(eventDesc = "获取日志告警规则详情", evnetType = AuditEventType.QUERY, eventGrade = AuditEventGrade.SYSTEM_LOG_TYPE)
    public ApiResponse<LogWarnRule> getDetails(Long ruleId) {
        // A request without the ruleId query parameter binds it as null, which this check turns
        // into an exception before any lookup runs.
        if (HussarUtils.isEmpty(ruleId)) {
            throw new HussarException("日志告警规则id不能为空");
        }
        // Whatever getById returns is passed through unchanged as the response data.
        return ApiResponse.success(logWarnRuleService.getById(ruleId));
    }
}
