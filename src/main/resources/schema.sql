-- 患者
CREATE TABLE IF NOT EXISTS patient (
    id          VARCHAR(32) PRIMARY KEY,
    province    VARCHAR(32),
    city        VARCHAR(32),
    county      VARCHAR(32),
    age         INT,
    create_time DATETIME    NOT NULL DEFAULT CURRENT_TIMESTAMP
);

-- 门诊就诊：visit_type 1 初诊 2 复诊；pay_status 1 已缴费；health_record 1 已建健康档案
CREATE TABLE IF NOT EXISTS out_admission (
    id               BIGINT AUTO_INCREMENT PRIMARY KEY,
    patient_id       VARCHAR(32)   NOT NULL,
    doctor_id        BIGINT,
    visit_type       TINYINT       NOT NULL DEFAULT 1,
    diagnosis        VARCHAR(128),
    fund_pay_type    VARCHAR(32),
    nursing_fee      DECIMAL(12, 2) NOT NULL DEFAULT 0,
    registration_fee DECIMAL(12, 2) NOT NULL DEFAULT 0,
    consultation_fee DECIMAL(12, 2) NOT NULL DEFAULT 0,
    total_amount     DECIMAL(12, 2) NOT NULL DEFAULT 0,
    actual_amount    DECIMAL(12, 2) NOT NULL DEFAULT 0,
    pay_status       TINYINT       NOT NULL DEFAULT 0,
    health_record    TINYINT       NOT NULL DEFAULT 0,
    create_time      DATETIME      NOT NULL DEFAULT CURRENT_TIMESTAMP
);

-- 门诊处方：pay_status 1 已付费；dispensing_status 1 已发药
CREATE TABLE IF NOT EXISTS out_prescription (
    id                 VARCHAR(32) PRIMARY KEY,
    prescription_no    VARCHAR(32) NOT NULL,
    patient_id         VARCHAR(32) NOT NULL,
    patient_source     VARCHAR(32),
    patient_name       VARCHAR(64),
    sex                VARCHAR(8),
    age                INT,
    outbound_warehouse VARCHAR(32),
    print_count        INT         NOT NULL DEFAULT 0,
    pay_status         TINYINT     NOT NULL DEFAULT 0,
    pay_time           DATETIME,
    dispensing_status  TINYINT     NOT NULL DEFAULT 0,
    create_time        DATETIME    NOT NULL DEFAULT CURRENT_TIMESTAMP
);

-- 门诊处方药品：drug_category 西成药/中草药/中成药
CREATE TABLE IF NOT EXISTS out_prescription_drug (
    id                BIGINT AUTO_INCREMENT PRIMARY KEY,
    prescription_id   VARCHAR(32) NOT NULL,
    drug_name         VARCHAR(128),
    drug_category     VARCHAR(16),
    manufacturer      VARCHAR(128),
    frequency         VARCHAR(32),
    single_dose       VARCHAR(16),
    dose_unit         VARCHAR(16),
    drug_usage        VARCHAR(32),
    specification     VARCHAR(64),
    quantity          VARCHAR(16),
    quantity_unit     VARCHAR(16),
    drug_price_amount DECIMAL(12, 4) NOT NULL DEFAULT 0,
    total_drug_amount DECIMAL(12, 4) NOT NULL DEFAULT 0
);

-- 医生
CREATE TABLE IF NOT EXISTS sys_user (
    id        BIGINT AUTO_INCREMENT PRIMARY KEY,
    user_name VARCHAR(64),
    avatar    VARCHAR(255)
);

-- 合理用药审查结果
CREATE TABLE IF NOT EXISTS hlyy_result (
    id              BIGINT AUTO_INCREMENT PRIMARY KEY,
    prescription_no VARCHAR(32),
    drug_name       VARCHAR(128),
    check_level     VARCHAR(16),
    check_message   VARCHAR(255)
);
