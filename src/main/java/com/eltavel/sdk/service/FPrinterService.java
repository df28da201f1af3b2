/*
 * Contract for sending prescription receipts to a cloud printer, with one method for each receipt
 * layout.
 */
package com.eltavel.sdk.service;

import com.eltavel.sdk.entity.drug.SysEasyEntity;

public interface FPrinterService {

    void printerReceipt(SysEasyEntity sysEasyEntity);

    void printerReceiptByHy(SysEasyEntity sysEasyEntity);

    void printerReceiptDelivery(SysEasyEntity sysEasyEntity);
}
