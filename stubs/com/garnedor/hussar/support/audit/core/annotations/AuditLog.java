package com.garnedor.hussar.support.audit.core.annotations;

import com.garnedor.hussar.support.audit.core.enums.AuditEventGrade;
import com.garnedor.hussar.support.audit.core.enums.AuditEventType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 审计日志注解（平台库的替身：只作标记，不记录审计）
 */
@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface AuditLog {

    String moduleName() default "";

    String eventDesc() default "";

    AuditEventType evnetType() default AuditEventType.QUERY;

    AuditEventGrade eventGrade() default AuditEventGrade.SYSTEM_LOG_TYPE;
}
