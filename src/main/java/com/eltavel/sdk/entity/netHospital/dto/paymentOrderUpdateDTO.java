/*
 * Plain serializable data holder whose accessors, equals, hashCode and toString come from Lombok's
 * @Data. Jackson reads and writes payTime as text in the yyyy-MM-dd HH:mm:ss pattern in GMT+8
 * rather than the server's zone.
 */
package com.eltavel.sdk.entity.netHospital.dto;

import com.fasterxml.jackson.annotation.JsonFormat;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;

@Data
public class paymentOrderUpdateDTO implements Serializable {

    /**
     * A fixed version id keeps Java deserialization from failing on an id mismatch after
     * compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    private String outTradeNo;

    /**
     * 微信支付订单号
     */
    private String transactionId;

    /**
     * 支付成功时间
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date payTime;

    /**
     * 送货状态
     */
    private Integer deliveryStatus;

    /**
     * 配送处方序列号
     */
    private String deliverystationno;

    private String bakValue;


    //预约挂号中的项目名称
    private String sourceName;

    //预约信息
    private String bakJsonStr;
}
