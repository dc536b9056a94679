package com.garnedor.hussar.support.audit.core.enums;

/**
 * 审计事件类型（平台库的替身）
 */
public enum AuditEventType {
    QUERY, INSERT, DELETE
}
