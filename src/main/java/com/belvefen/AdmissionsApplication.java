package com.belvefen;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.scheduling.annotation.EnableScheduling;

/**
 * Starts the admissions and registration back end.
 */
@EnableScheduling
@SpringBootApplication(scanBasePackages = {"com.belvefen", "com.telrifen", "com.valsaria"})
public class AdmissionsApplication {

    public static void main(String[] args) {
        SpringApplication.run(AdmissionsApplication.class, args);
    }
}
