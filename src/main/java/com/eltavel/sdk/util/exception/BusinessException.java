/*
 * Unchecked exception with a string error code; the one-argument form uses 500.
 */
package com.eltavel.sdk.util.exception;

import lombok.Getter;

/**
 * 业务异常
 */
@Getter
public class BusinessException extends RuntimeException {

    private final String code;

    public BusinessException(String msg) {
        this("500", msg);
    }

    public BusinessException(String code, String msg) {
        super(msg);
        this.code = code;
    }
}
