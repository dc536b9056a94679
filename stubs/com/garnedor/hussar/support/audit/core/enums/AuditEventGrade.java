package com.garnedor.hussar.support.audit.core.enums;

/**
 * 审计事件级别（平台库的替身）
 */
public enum AuditEventGrade {
    SYSTEM_LOG_TYPE
}
