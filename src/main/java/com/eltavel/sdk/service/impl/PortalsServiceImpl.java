/*
 * Builds the statistics shown on a portal dashboard from PortalsMapper queries and reshapes the
 * rows into lists that line up index by index. queryTreatmentData gathers counts, diagnosis rows,
 * the week's visits and doctor avatars into one map keyed by strings. queryPortals fills a
 * PortalsVo with payment, diagnosis, drug, patient and visit figures, and pads the monthly visit
 * counts to twelve entries. hlyy passes its mapper result through unchanged. The methods share
 * only the injected mappers and keep no state between calls.
 */
package com.eltavel.sdk.service.impl;

import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.eltavel.sdk.entity.HlyyEntity;
import com.eltavel.sdk.entity.portals.DiagnosisProportionVo;
import com.eltavel.sdk.entity.portals.FundPayTypeVo;
import com.eltavel.sdk.entity.portals.NewPatientCountByAgeGroupVo;
import com.eltavel.sdk.entity.portals.PaymentForAddressVo;
import com.eltavel.sdk.entity.portals.PortalsVo;
import com.eltavel.sdk.entity.portals.QueryNewPatientCountByMonthVo;
import com.eltavel.sdk.entity.portals.QueryVisitCountByMonthVo;
import com.eltavel.sdk.entity.portals.TotalAmountByMonthVo;
import com.eltavel.sdk.entity.request.SysUserEntity;
import com.eltavel.sdk.feign.sys.SysServiceFeign;
import com.eltavel.sdk.mapper.OutAdmissionMapper;
import com.eltavel.sdk.mapper.OutPrescriptionMapper;
import com.eltavel.sdk.mapper.PatientMapper;
import com.eltavel.sdk.mapper.portals.PortalsMapper;
import com.eltavel.sdk.service.PortalsService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PortalsServiceImpl implements PortalsService {
    @Autowired
    private PortalsMapper portalsMapper;
    @Autowired
    private PatientMapper patientMapper;
    @Autowired
    private OutAdmissionMapper outAdmissionMapper;
    @Autowired
    private OutPrescriptionMapper outPrescriptionMapper;
    @Autowired
    private SysServiceFeign sysServiceFeign;


    @Override
    public Map<String, Object> queryTreatmentData() {
        // Callers read the result through these string keys, so renaming a key changes the shape
        // of the response.
        Map<String,Object> map = new HashMap<>();
        //总病人
        Long patientTotalCount =  portalsMapper.queryPatientCount();
        //总就诊
        Long visitCount = portalsMapper.queryVisitCount();
        //总处方
        Long prescriptionTotalCount = portalsMapper.queryPrescriptionCount();
        //总药品收入
        Long drugTotalActual = portalsMapper.queryDrugTotalActual();
        //门诊
        Map<String, String> outpatientCount = portalsMapper.queryOutpatientCount();
        // Each row needs non-null "count" and "diagnosis" values, because toString on a missing
        // key throws NullPointerException.
        List<Map<String, Object>> diagnosisCount = portalsMapper.queryDiagnosisCount();
        // Splits the rows into two lists that stay parallel, so the count at index k belongs to
        // the name at index k. For example, rows {count 5, diagnosis A} and {count 3, diagnosis B}
        // give ["5","3"] and ["A","B"].
        Map<String, List<String>> diagnosisCountMap = new HashMap<>();
        List<String> diagnosisCountList = new ArrayList<>();
        List<String> diagnosisNameList = new ArrayList<>();
        for (Map<String, Object> row : diagnosisCount) {
            String count = row.get("count").toString();
            String diagnosis = row.get("diagnosis").toString();
            diagnosisCountList.add(count);
            diagnosisNameList.add(diagnosis);
        }
        diagnosisCountMap.put("diagnosisCountList",diagnosisCountList);
        diagnosisCountMap.put("diagnosisNameList",diagnosisNameList);
        //门诊诊单
        List<Map<String, Object>> outpatientRecord =  portalsMapper.queryOutpatientRecord();
        //本周就诊
        Map<String, String> totalVisitCountByWeek = portalsMapper.queryTotalVisitCountByWeek();
        List<String> visitCountByWeek = portalsMapper.queryVisitCountByWeek();
        //门诊医生
        List<SysUserEntity> sysDoctorEntities = portalsMapper.queryDoctorAvatar();
        // Each doctor yields exactly one avatar and one name, in the same order, so avatarList and
        // docNameList stay index-aligned. A blank avatar is replaced by a fixed default image.
        List<String> avatarList = sysDoctorEntities.stream().map(item -> {
            String avatar = item.getAvatar();
            if(StringUtils.isBlank(avatar)){
                avatar = "https://his.example/static/images/avatar_male_02e8f850..png";
            }
            return avatar;
        }).collect(Collectors.toList());
        //医生名字
        List<String> docNameList = sysDoctorEntities.stream().map(item -> {
            String name = item.getUserName();
            if(StringUtils.isBlank(name)){
                // Null or whitespace-only names become "", so the name list never holds null.
                name = "";
            }
            return name;
        }).collect(Collectors.toList());
        Map<String,Object> avatarMap = new HashMap<>();
        avatarMap.put("avatarList",avatarList);
        avatarMap.put("docNameList",docNameList);
        map.put("patientTotalCount",patientTotalCount);
        map.put("visitCount",visitCount);
        // The prescription total goes out under the key "prescriptionCount", not
        // "prescriptionTotalCount".
        map.put("prescriptionCount",prescriptionTotalCount);
        map.put("outpatientCount",outpatientCount);
        map.put("diagnosisCount",diagnosisCountMap);
        map.put("outpatientRecord",outpatientRecord);
        map.put("totalVisitCountByWeek",totalVisitCountByWeek);
        map.put("visitCountByWeek",visitCountByWeek);
        map.put("avatarMap",avatarMap);
        map.put("drugTotalActual",drugTotalActual);
        return map;
    }

    @Override
    public List<HlyyEntity> hlyy() {
        // Returns the mapper rows as they are, with no filtering or reshaping.
        return portalsMapper.hlyy();
    }

    @Override
    public PortalsVo queryPortals() {
        PortalsVo portalsVo = new PortalsVo();
        //资金支付类型
        List<FundPayTypeVo> fundPayTypeVo = portalsMapper.queryFundPayTypeVo();
        //按地区付款
        List<PaymentForAddressVo> paymentForAddressVo = portalsMapper.queryPaymentForAddressVo();
        //按县区付款
        List<PaymentForAddressVo> paymentForAddressCountyVo = portalsMapper.queryPaymentForAddressCountyVo();
        //按月
        List<TotalAmountByMonthVo> totalAmountByMonthVo = portalsMapper.queryTotalAmountByMonthVo();
        //诊断按比例
        List<DiagnosisProportionVo> diagnosisProportionVo = portalsMapper.queryDiagnosisProportionVo();
        //药品按比例
        List<DiagnosisProportionVo> drugProportionVo = portalsMapper.queryDrugProportionVo();
        //每月新增病人数
        List<QueryNewPatientCountByMonthVo> newPatientCountByMonth = portalsMapper.queryNewPatientCountByMonth();
        //按年龄组病人数
        List<NewPatientCountByAgeGroupVo> newPatientCountByAgeGroup = portalsMapper.queryNewPatientCountByAgeGroup();
        //每月门诊人数
        List<QueryVisitCountByMonthVo> queryVisitCountByMonthVo = portalsMapper.queryVisitCountByMonth();
        //门诊数
        PortalsVo visitAccount =  portalsMapper.queryVisitAccount();
        // Holds two lists with one entry per calendar month, index 0 for month 1 through index 11
        // for month 12.
        Map<String,List<String>> visitCountMap = new HashMap<>();
        List<String> firstList = new ArrayList<>();
        List<String> manyList = new ArrayList<>();
        // Takes the month from the second dash-separated part of time, so a time whose second part
        // is "03" gives 3. A null row gives -1, which matches no month. A non-null row needs a
        // time with at least one dash and a number after it, or the split or the parse throws.
        List<Integer> months = queryVisitCountByMonthVo.stream().map(item -> {
            Integer month = -1;
            if(item!=null){
                String time = item.getTime();
                String[] split = time.split("-");
                month = Integer.parseInt(split[1]);
            }
            return month;
        }).collect(Collectors.toList());
        // A month with no row gets "0" in both lists. Otherwise indexOf picks the first row for
        // that month, so any later row for the same month is ignored. For example, rows for months
        // 3 and 5 give ["0","0",first3,"0",first5,"0",…] with twelve entries.
        for(int i = 1;i<13;i++){
            if(!months.contains(i)){
                firstList.add("0");
                manyList.add("0");
            }else{
                // The index into months is valid here because months has exactly one entry per
                // row, in the same order.
                QueryVisitCountByMonthVo visitCountOfMonth = queryVisitCountByMonthVo.get(months.indexOf(i));
                String first = visitCountOfMonth.getFirst();
                String many = visitCountOfMonth.getMany();
                firstList.add(first);
                manyList.add(many);
            }
        }
        visitCountMap.put("firstList",firstList);
        visitCountMap.put("manyList",manyList);
        //总病人
        Long patientTotalCount = portalsMapper.queryPatientCount();
        portalsVo.setFundPayTypes(fundPayTypeVo);
        portalsVo.setPaymentForAddressVos(paymentForAddressVo);
        portalsVo.setPaymentForAddressCountyVos(paymentForAddressCountyVo);
        portalsVo.setTotalAmountByMonthVos(totalAmountByMonthVo);
        portalsVo.setDiagnosisProportionVos(diagnosisProportionVo);
        portalsVo.setDrugProportionVos(drugProportionVo);
        portalsVo.setPatientTotalCount(patientTotalCount);
        portalsVo.setNewPatientCountByMonth(newPatientCountByMonth);
        portalsVo.setNewPatientCountByAgeGroup(newPatientCountByAgeGroup);
        portalsVo.setVisitCountMap(visitCountMap);
        // visitAccount supplies only the first and many accounts. Every other field comes from its
        // own query above.
        portalsVo.setFirstAccount(visitAccount.getFirstAccount());
        // visitAccount must be non-null here, because both getters are called on it directly.
        portalsVo.setManyAccount(visitAccount.getManyAccount());
        return portalsVo;
    }

}
