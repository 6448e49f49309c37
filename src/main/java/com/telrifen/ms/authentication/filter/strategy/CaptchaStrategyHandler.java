/*
 * Decides when a captcha check applies after failed logins and performs that check. supports turns
 * the handler on only in captcha check mode, once the total failure count reaches the configured
 * threshold. authenticate then verifies the submitted code against the session captcha, or against
 * a cached code when a captchaKey is sent. It consumes the code on success and throws
 * AuthenticationFailureException with code -2 on a mismatch.
 */
package com.telrifen.ms.authentication.filter.strategy;

import com.belvefen.kduck.cache.CacheHelper;
import com.telrifen.ms.authentication.baseaccount.service.config.LoginConfig;
import com.telrifen.ms.authentication.execption.AuthenticationFailureException;
import com.telrifen.ms.authentication.filter.AuthenticationFailureStrategyFilter;
import com.wf.captcha.utils.CaptchaUtil;

import javax.servlet.http.HttpServletRequest;

import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

/***
 * 处理器代表着一次检验，例如验证码检验，刷脸检验等 检验失败时可以寻求其它检验的方法来处理
 */
@Component
public class CaptchaStrategyHandler extends AbstractStrategyHandler implements AuthenticationFailureStrategyFilter.AuthenticationFailureStrategyHandler{

    /**
     * 第二种验证方式为验证码，且失败次数达到规定次数时（进一步确认当前用户不是机器人）
     */
    @Override
    public boolean supports(AuthenticationFailureStrategyFilter.PreAuthenticationToken authentication, HttpServletRequest httpRequest) {
        LoginConfig.LoginSecurity securityConfig = super.getSecurityConfig();
        Integer checkMode = securityConfig.getCheckMode();
        // Calling intValue on both sides compares values; == on two Integer objects would compare
        // references.
        if (checkMode.intValue() != LoginConfig.SECOND_CHECK_MODE_CAPTCHA.intValue()) {
            return false;
        }
        // For example, with addFailTimesForCheck at 3, a record of 2 failures returns false and a
        // record of 3 returns true.
        if (authentication.getFailRecord().getFailTotalNum() >= securityConfig.getAddFailTimesForCheck()) {
            return true;
        }
        return false;
    }

    /**
     * 验证码验证
     */
    @Override
    public boolean authenticate(AuthenticationFailureStrategyFilter.PreAuthenticationToken authentication, HttpServletRequest httpRequest) {
        String captcha = httpRequest.getParameter("captchaCode");
        String captchaKey = httpRequest.getParameter("captchaKey");
        String loginMode = httpRequest.getParameter("loginMode");

        // WeixinLogin requests skip the captcha entirely and return true at once.
        if(loginMode != null && !"".equals(loginMode) && loginMode.equals("WeixinLogin")){
            return true;
        }


        // Without a captchaKey the code is checked against the session captcha; clearing it on
        // success stops the same code being accepted twice.
        if(!StringUtils.hasText(captchaKey)) {
            System.out.println("sessionId：" + httpRequest.getSession().getId()
                    + "验证码参数：" + captcha + "验证结果：" + CaptchaUtil.ver(captcha, httpRequest));
            if(captcha == null || !CaptchaUtil.ver(captcha, httpRequest) ) {
                throw new AuthenticationFailureException(-2, "验证码输入不正确", "验证码输入不正确");
            }else{
                CaptchaUtil.clear(httpRequest);  // 清除session中的验证码
            }
        }else{
            // With a captchaKey the code is looked up in the cache under the prefixed key and
            // compared with the lowercased input, so the cached value must be lowercase. Evicting
            // it on success makes each key single-use.
            Object captchCode = CacheHelper.get("UNION_CAPTCHA_KEY_" + captchaKey);
            if(captchCode == null || captcha == null || !captchCode.toString().equals(captcha.toLowerCase())) {
                throw new AuthenticationFailureException(-2, "验证码输入不正确", "验证码输入不正确");
            }else{
                CacheHelper.evict("UNION_CAPTCHA_KEY_" + captchaKey); // 手动删除
            }
        }
        // Reached only after a check passes, because every mismatch has already thrown.
        return false;
    }
}
