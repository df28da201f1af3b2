/*
 * Builds receipt text for prescriptions and posts it to a cloud printer over HTTP. Each public
 * method gets prescription ids, either from a lookup for pick-up tickets or from the entity for
 * the other two layouts. It skips any prescription whose outbound warehouse is not the one fixed
 * literal, loads that prescription's drug lines, and assembles printer markup with a header, one
 * block per drug and a footer. A fresh FEEntity per prescription gets a timestamp, a SHA-1
 * signature, a fixed printer serial and the content, which send posts as a form before checking
 * the JSON reply.
 */
package com.eltavel.sdk.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.eltavel.sdk.entity.FEEntity;
import com.eltavel.sdk.entity.drug.SysEasyEntity;
import com.eltavel.sdk.entity.ve.OutPrescription;
import com.eltavel.sdk.entity.ve.OutPrescriptionDrug;
import com.eltavel.sdk.mapper.OutPrescriptionDrugMapper;
import com.eltavel.sdk.mapper.OutPrescriptionMapper;
import com.eltavel.sdk.service.FPrinterService;
import com.eltavel.sdk.util.BeanUtil;
import com.eltavel.sdk.util.DateUtils;
import com.eltavel.sdk.util.ExceptionUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Service;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

@Service
public class FPrinterServiceImpl implements FPrinterService {

    private static final Logger log = LoggerFactory.getLogger(FPrinterServiceImpl.class);

    @Resource
    private OutPrescriptionDrugMapper outPrescriptionDrugMapper;

    @Autowired
    private OutPrescriptionMapper outPrescriptionMapper;

    /**
     * 云打印机开放接口地址
     */
    @Value("${printer.url}")
    private String printerUrl;

    /**
     * Prints one pick-up ticket for each pending prescription tied to the entity's id; the drug
     * mapper returns those prescription ids as one comma-separated string.
     */
    @Override
    public void printerReceipt(SysEasyEntity sysEasyEntity) {
        //查询是否存在待发药的处方
        String prescriptionId = outPrescriptionDrugMapper.selectTakeDrug(sysEasyEntity.getId());
        // A null or empty id string stops here with a 500 error, so the split below always has
        // text to work on.
        ExceptionUtils.createException(log,null==prescriptionId || prescriptionId.isEmpty(),"500","仅限3日内处方，3日内付费、未发药的才可以补打，过时无法签到");
        // For example "P1,P2" gives two iterations and two receipts, and a single id with no comma
        // gives one.
        String[] ids = prescriptionId.split(",");
        for(String id : ids){
            //查询处方信息
            OutPrescription outPrescription = outPrescriptionMapper.selectOneByPrescriptionId(id);
            //查看是否是指定仓库发药
            if("202401290919222322".equals(outPrescription.getOutboundWarehouse())){
                //根据处方id查询处方药品信息
                List<OutPrescriptionDrug> outPrescriptionDrug = outPrescriptionDrugMapper.selectPrescriptionDrug(id);
                //拼接打印信息
                try {
                    // Each prescription gets a new entity, so every request carries its own
                    // timestamp and signature; stime holds the current epoch milliseconds as a
                    // decimal string.
                    FEEntity feEntity = new FEEntity();
                    feEntity.setStime(String.valueOf(new Date().getTime()));
                    StringBuilder content = new StringBuilder();
                    //头部信息
                    content.append("<CB># 示例诊所</CB><BR>")
                            .append("<CB>==="+"取药" + "(" + outPrescription.getPatientSource() + ")===" + "</CB><BR>")
                            .append("<BOLD><B>"+outPrescription.getPatientName()+"(" +outPrescription.getSex() + ")"  + "(" +outPrescription.getAge() + "岁" + ")"+"</B></BOLD><BR>")
                            //取药人信息
                            .append("签到时间:"+ DateUtils.dateFormat(new Date(),"yyyy-MM-dd HH:mm:ss")+ "<BR>")
                            .append("处方号:"+id+"<BR><BR>")
                            //中间药品信息
                            .append("<C>============ 药品 ============</C><BR>");
                    //药品信息
                    for (OutPrescriptionDrug n : outPrescriptionDrug) {
                        // Each drug adds its name, manufacturer, a usage line joined from
                        // frequency, single dose with unit and usage, then specification and
                        // quantity with unit; a null field prints as the text null through string
                        // concatenation.
                        content.append("<BOLD>" + n.getDrugName() + "</BOLD><BR>")
                                .append("【厂商】"+n.getManufacturer()+ "<BR>")
                                .append("【用法】"+n.getFrequency()+"；每次"+n.getSingleDose()+n.getDoseUnit()+"；"+n.getDrugUsage()+ "<BR>")
                                .append(n.getSpecification() + "  x" + n.getQuantity()+n.getQuantityUnit()+"<BR>")
                                .append("<C>-----------------------------</C><BR>");
                    }
                    //扫码取号
                    content.append("<QR>"+ sysEasyEntity.getId()+"</QR>").append("<C>-----------扫码叫号-----------</C><BR>");
                    // The QR code above holds the entity's id rather than the prescription id, so
                    // every receipt from one call carries the same QR payload.
                    content.append("<BR>"+"院内签到自提");
                    //签名：原签名拼接请求时间后做SHA-1
                    feEntity.setSig(feEntity.getSig() + feEntity.getStime());
                    // The signature has to be computed after stime is set, because the hashed text
                    // is the entity's prior sig followed by that timestamp.
                    feEntity.setSig(shaUtil(feEntity.getSig()));
                    // Each layout uses its own fixed printer serial, so pick-up, in-store and
                    // delivery tickets are addressed to different serials.
                    feEntity.setSn("PRINTER_SN_1");
                    feEntity.setContent(content.toString());
                    System.out.println(123);
                    // The print count is raised only after send returns, so a rejected reply or a
                    // failed request leaves the counter unchanged.
                    send(printerUrl , feEntity);
                    //打印次数修改+1
                    setPrintCount(outPrescription);
                } catch (Exception e) {
                    // Any failure, including the non-zero reply check in send, is printed and then
                    // raised again as a 500 error with its message, which ends the loop for the
                    // remaining prescriptions.
                    e.printStackTrace();
                    ExceptionUtils.createException(log,true,"500",e.getMessage());
                }
            }
        }

    }

    /**
     * Prints an in-store pick-up ticket for each id on the entity, headed by the entity's source
     * name and listing prices and a total; a null ids array throws at the loop.
     */
    @Override
    public void printerReceiptByHy(SysEasyEntity sysEasyEntity) {
        String[] ids = sysEasyEntity.getIds();
        for(String id : ids ){
            //查询处方信息
            OutPrescription outPrescription = outPrescriptionMapper.selectOneByPrescriptionId(id);
            //查看是否是指定仓库发药
            if("202401290919222322".equals(outPrescription.getOutboundWarehouse())){
                //根据处方id查询处方药品信息
                List<OutPrescriptionDrug> outPrescriptionDrug = outPrescriptionDrugMapper.selectPrescriptionDrug(id);
                //拼接打印信息
                try {
                    FEEntity feEntity = new FEEntity();
                    feEntity.setStime(String.valueOf(new Date().getTime()));
                    StringBuilder content = new StringBuilder();
                    //头部信息
                    content.append("<CB># "+ sysEasyEntity.getSourceName() +"</CB><BR>")
                            .append("<BOLD><B>"+outPrescription.getPatientName()+"(" +outPrescription.getSex() + ")"  + "(" +outPrescription.getAge() + "岁" + ")"+"</B></BOLD><BR><BR>")
                            //取药人信息
                            .append("打印时间:"+ DateUtils.dateFormat(new Date(),"yyyy-MM-dd HH:mm:ss")+ "<BR>")
                            .append("处方号:"+id+"<BR><BR>")
                            //中间药品信息
                            .append("<C>============ 药品 ============</C><BR>");
                    //药品信息
                     BigDecimal amount=BigDecimal.ZERO;
                    // amount adds up each line's total drug amount, and the sum is printed as the
                    // grand total after the loop.
                    for (OutPrescriptionDrug n : outPrescriptionDrug) {
                        // The unit price is rounded half-up to two decimals for display, so 3.145
                        // shows as 3.15, while the line total is printed and summed as stored.
                        content.append("<BOLD>" + n.getDrugName() + "</BOLD><BR>")
                                .append("【厂商】"+n.getManufacturer()+ "<BR>")
                                .append("【用法】"+n.getFrequency()+"；每次"+n.getSingleDose()+n.getDoseUnit()+"；"+n.getDrugUsage()+ "<BR>")
                                .append(n.getSpecification() + "  x" + n.getQuantity()+n.getQuantityUnit()+"<BR>")
                                .append("单价："+n.getDrugPriceAmount().setScale(2,RoundingMode.HALF_UP) + "  "  + "总价："+n.getTotalDrugAmount() + "<BR>")
                                .append("<C>-----------------------------</C><BR>");
                        // BigDecimal.add keeps the larger scale, so totals of 12.5 and 3.00 sum to
                        // 15.50; a null total on any line throws here.
                        amount= amount.add(n.getTotalDrugAmount());
                    }
                    //总价
                    content.append("药品总价："+amount + "<BR>");
                    //地址
                    content.append("<C>============ 地址 ============</C><BR>")
                            .append(sysEasyEntity.getBakValue() + "<BR>");
                    // The footer label sets this layout apart from the pick-up and delivery
                    // tickets, and the address block above prints bakValue as given.
                    content.append("<BR>"+"药店自取");
                    //签名：原签名拼接请求时间后做SHA-1
                    feEntity.setSig(feEntity.getSig() + feEntity.getStime());
                    feEntity.setSig(shaUtil(feEntity.getSig()));
                    feEntity.setSn("PRINTER_SN_2");
                    feEntity.setContent(content.toString());
                    System.out.println(123);
                    send(printerUrl , feEntity);
                    //打印次数修改+1
                    setPrintCount(outPrescription);
                } catch (Exception e) {
                    e.printStackTrace();
                    ExceptionUtils.createException(log,true,"500",e.getMessage());
                }
            }
        }

    }

    /**
     * Prints a delivery ticket using recipient details from the JSON text in bakJsonStr. It reads
     * the keys name, phone, province, city, district, address and detailsAddress, and any missing
     * key prints as null.
     */
    @Override
    public void printerReceiptDelivery(SysEasyEntity sysEasyEntity) {
        // The JSON is parsed before the loop and outside the try block, so malformed text fails
        // before anything is printed and is not wrapped as a 500 error.
        JSONObject json = JSONObject.parseObject(sysEasyEntity.getBakJsonStr());
        String[] ids = sysEasyEntity.getIds();
        for(String id : ids){
            //查询处方信息
            OutPrescription outPrescription = outPrescriptionMapper.selectOneByPrescriptionId(id);
            //查看是否是指定仓库发药
            if("202401290919222322".equals(outPrescription.getOutboundWarehouse())){
                //根据处方id查询处方药品信息
                List<OutPrescriptionDrug> outPrescriptionDrug = outPrescriptionDrugMapper.selectPrescriptionDrug(id);
                //拼接打印信息
                try {
                    FEEntity feEntity = new FEEntity();
                    feEntity.setStime(String.valueOf(new Date().getTime()));
                    StringBuilder content = new StringBuilder();
                    //头部信息
                    content
                            .append("<BOLD><B>"+json.get("name")+"</B></BOLD><BR><BR>")
                            //取药人信息
                            .append("打印时间:"+ DateUtils.dateFormat(new Date(),"yyyy-MM-dd HH:mm:ss")+ "<BR>")
                            .append("处方号:"+id+"<BR><BR>")
                            .append("联系电话:"+json.get("phone")+"<BR>")
                            .append("地区："+json.get("province")+"-"+json.get("city")+"-"+json.get("district")+"<BR>")
                            .append("地址："+json.get("address")+"<BR>")
                            .append("详细地址："+json.get("detailsAddress")+"<BR><BR>")
                            //中间药品信息
                            .append("<C>============ 药品 ============</C><BR>");
                    //药品信息
                    for (OutPrescriptionDrug n : outPrescriptionDrug) {
                        content.append("<BOLD>" + n.getDrugName() + "</BOLD><BR>")
                                .append("【厂商】"+n.getManufacturer()+ "<BR>")
                                .append("【用法】"+n.getFrequency()+"；每次"+n.getSingleDose()+n.getDoseUnit()+"；"+n.getDrugUsage()+ "<BR>")
                                .append(n.getSpecification() + "  x" + n.getQuantity()+n.getQuantityUnit()+"<BR>")
                                .append("<C>-----------------------------</C><BR>");
                    }
                    // No print count update follows in this method, unlike the other two layouts.
                    content.append("<BR>"+"送货上门");
                    //签名：原签名拼接请求时间后做SHA-1
                    feEntity.setSig(feEntity.getSig() + feEntity.getStime());
                    feEntity.setSig(shaUtil(feEntity.getSig()));
                    feEntity.setSn("PRINTER_SN_3");
                    feEntity.setContent(content.toString());
                    send(printerUrl , feEntity);
                } catch (Exception e) {
                    e.printStackTrace();
                    ExceptionUtils.createException(log,true,"500",e.getMessage());
                }
            }
        }

    }

    /**
     * 打印次数修改+1
     * @param outPrescription
     */
    private void setPrintCount(OutPrescription outPrescription) {
        // The count is raised on the in-memory object, but the mapper call receives only the
        // prescription number, so the stored value depends on that update statement.
        outPrescription.setPrintCount(outPrescription.getPrintCount() + 1);
        int updated = outPrescriptionMapper.updatePrientCount(outPrescription.getPrescriptionNo());
        // The affected-row count is passed to ExceptionUtils together with a message that names
        // the prescription number.
        ExceptionUtils.createException(log,updated,"更新处方："+outPrescription.getPrescriptionNo()+"打印次数失败");
    }


    /**
     * Hashes the string's bytes in the platform default charset with SHA-1 and returns the 20-byte
     * digest as 40 lowercase hex characters.
     */
    private String shaUtil(String data) throws NoSuchAlgorithmException {
        MessageDigest crypt = MessageDigest.getInstance("SHA-1");
        byte[] bytes = data.getBytes();
        crypt.update(bytes);
        byte[] digest = crypt.digest();
        // 转为小写16进制字符串
        StringBuilder hexString = new StringBuilder();
        for (byte b : digest) {
            // Masking with 0xFF reads each byte as unsigned, so -1 becomes 255 and prints as ff; a
            // value under 16, such as 10, gives the single digit a, which is padded to 0a so each
            // byte takes two characters.
            String shaHex = Integer.toHexString(b & 0xFF);
            if (shaHex.length() == 1)
                hexString.append('0');
            hexString.append(shaHex);
        }
        return hexString.toString();
    }

    /**
     * Posts the entity as an application/x-www-form-urlencoded form, with one field per entry that
     * BeanUtil.getObjMap returns, and creates a new RestTemplate on each call.
     */
    public String send(String url , FEEntity feEntity) {
        RestTemplate restTemplate = new RestTemplate();
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
        MultiValueMap<String, String> params = new LinkedMultiValueMap<>();

        Map<Object, Object> objMap = BeanUtil.getObjMap(feEntity);
        for (Map.Entry<Object, Object> entry : objMap.entrySet()) {
            // Keys and values are sent through toString, so each entry in the map needs non-null
            // values.
            params.add(entry.getKey().toString(), entry.getValue().toString());
        }
        HttpEntity<MultiValueMap<String, String>> requestEntity = new HttpEntity<>(params, headers);
        // With the default RestTemplate error handler, a connection failure or an HTTP error
        // status throws here and reaches the caller's catch block.
        String response = restTemplate.postForObject(url, requestEntity, String.class);
        //打印机返回错误码（如签名错误、打印机离线）时视为打印失败
        JSONObject result = JSONObject.parseObject(response);
        // A reply whose ret field is not 0 raises a 500 error carrying the reply's msg; with
        // fastjson, a missing ret reads as 0 through getIntValue.
        ExceptionUtils.createException(log, result.getIntValue("ret") != 0, "500", result.getString("msg"));
        // Returns the raw reply with all backslashes removed; the callers in this class ignore the
        // returned value.
        return response.replace("\\","");
    }

}
