/*
 * Holds only a traceability code; the all-args constructor builds it from one string.
 */
package com.eltavel.sdk.entity.syt;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class UpStreamOrderDto {

    private String codes;
}
