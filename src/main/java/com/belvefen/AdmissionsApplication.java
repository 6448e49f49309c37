package com.belvefen;

import java.util.TimeZone;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.scheduling.annotation.EnableScheduling;

/**
 * Starts the admissions and registration back end.
 */
@EnableScheduling
@SpringBootApplication(scanBasePackages = {"com.belvefen", "com.telrifen", "com.valsaria"})
public class AdmissionsApplication {

    static {
        // one zone for JSON (spring.jackson.time-zone), text dates, JDBC and the database session (time_zone in the URL)
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
    }

    public static void main(String[] args) {
        SpringApplication.run(AdmissionsApplication.class, args);
    }
}
