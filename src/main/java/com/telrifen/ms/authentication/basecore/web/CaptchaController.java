package com.telrifen.ms.authentication.basecore.web;

import com.telrifen.ms.authentication.basecore.service.CaptchaService;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * The captcha image the login form shows once the captcha is asked for (param captchaKey optional).
 */
@RestController
public class CaptchaController {

    @Autowired
    private CaptchaService captchaService;

    @GetMapping("/open/captcha")
    public void captcha(String captchaKey, HttpServletRequest request, HttpServletResponse response) throws IOException {
        captchaService.out(captchaKey, request, response);
    }
}
