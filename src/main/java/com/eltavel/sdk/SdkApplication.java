/*
 * Boots the Spring application, registering MyBatis mapper interfaces from the mapper package and
 * enabling Feign client interfaces for remote services.
 */
package com.eltavel.sdk;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cloud.openfeign.EnableFeignClients;

@SpringBootApplication
@MapperScan("com.eltavel.sdk.mapper")
@EnableFeignClients
public class SdkApplication {

    public static void main(String[] args) {
        SpringApplication.run(SdkApplication.class, args);
    }
}
