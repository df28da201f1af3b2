/*
 * Guard helpers that log the code and message, then throw a BusinessException, when a condition
 * holds.
 */
package com.eltavel.sdk.util;

import com.eltavel.sdk.util.exception.BusinessException;

import org.slf4j.Logger;

/**
 * 条件成立时记录日志并抛出业务异常
 */
public class ExceptionUtils {

    public static void createException(Logger log, boolean condition, String code, String msg) {
        if (condition) {
            log.error("{}: {}", code, msg);
            throw new BusinessException(code, msg);
        }
    }

    /**
     * 没有更新到任何行时抛出异常
     */
    public static void createException(Logger log, int updated, String msg) {
        // Example: updated 0 throws with code 500; updated 1 or more returns quietly.
        createException(log, updated < 1, "500", msg);
    }
}
