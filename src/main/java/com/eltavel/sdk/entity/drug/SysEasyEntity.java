/*
 * Print request carrying the inherited order fields plus one id or an array of ids; Lombok
 * equality also compares superclass fields.
 */
package com.eltavel.sdk.entity.drug;

import com.eltavel.sdk.entity.netHospital.dto.paymentOrderUpdateDTO;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 打印请求：sourceName、bakValue、bakJsonStr 沿用订单信息
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class SysEasyEntity extends paymentOrderUpdateDTO {

    private String id;

    private String[] ids;
}
