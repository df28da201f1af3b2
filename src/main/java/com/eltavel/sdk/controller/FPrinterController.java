/*
 * Exposes three POST endpoints under /fe. Each one takes a SysEasyEntity JSON body, hands it to
 * the matching FPrinterService method and answers with a success ResponseData. @DS selects the
 * dynamic data source named mysql for every call.
 */
package com.eltavel.sdk.controller;

import com.baomidou.dynamic.datasource.annotation.DS;
import com.eltavel.sdk.entity.drug.SysEasyEntity;
import com.eltavel.sdk.service.FPrinterService;
import com.eltavel.sdk.util.ResponseData;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/fe")
public class FPrinterController {

    @Autowired
    private FPrinterService fPrinterService;

    @PostMapping("/print")
    @DS("mysql")
    public ResponseData printerReceipt(@RequestBody SysEasyEntity entity){
        // The success reply is built only after this call returns, so an exception thrown by the
        // service skips it.
        fPrinterService.printerReceipt(entity);
        return ResponseData.success().msg("签到成功");
    }

    @PostMapping("/print/by/hy")
    @DS("mysql")
    public ResponseData printerReceiptByHy(@RequestBody SysEasyEntity entity){
        // Unlike /print, this endpoint's success reply carries no message.
        fPrinterService.printerReceiptByHy(entity);
        return ResponseData.success();
    }

    @PostMapping("/print/delivery")
    @DS("mysql")
    public ResponseData printerReceiptDelivery(@RequestBody SysEasyEntity entity){
        fPrinterService.printerReceiptDelivery(entity);
        return ResponseData.success();
    }
}
