package com.telrifen.ms.authentication.basecore.service;

import com.belvefen.kduck.cache.CacheHelper;
import com.wf.captcha.SpecCaptcha;
import com.wf.captcha.utils.CaptchaUtil;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * Login captcha images. Without a key the code is kept in the session (CaptchaUtil); with a key
 * its lower-case text is cached for five minutes under "UNION_CAPTCHA_KEY_" + key.
 */
@Service
public class CaptchaService {

    public void out(String captchaKey, HttpServletRequest request, HttpServletResponse response) throws IOException {
        if (!StringUtils.hasText(captchaKey)) {
            CaptchaUtil.out(request, response);
            return;
        }
        SpecCaptcha captcha = new SpecCaptcha(130, 48, 4);
        CacheHelper.put("UNION_CAPTCHA_KEY_" + captchaKey, captcha.text().toLowerCase(), 300);
        CaptchaUtil.setHeader(response);
        response.setContentType("image/png");
        captcha.out(response.getOutputStream());
    }
}
