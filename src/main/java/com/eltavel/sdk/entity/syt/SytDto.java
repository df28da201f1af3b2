/*
 * Bill number with a traceability code, the body of most scan requests.
 */
package com.eltavel.sdk.entity.syt;

import lombok.Data;

@Data
public class SytDto {

    /**
     * 单据号
     */
    private String billcode;

    /**
     * 追溯码
     */
    private String codes;
}
