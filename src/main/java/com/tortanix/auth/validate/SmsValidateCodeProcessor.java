/*
 * Checks a submitted SMS code against the one stored in Redis under the phone-key prefix plus the
 * mobile parameter. After a match it deletes the stored code so that it cannot be used again.
 */
package com.tortanix.auth.validate;

import static com.tortanix.auth.constants.CommonConstants.DEFAULT_PHONE_KEY;

import cn.hutool.core.util.StrUtil;

import com.tortanix.auth.exception.ValidateCodeException;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Component;

@Component("sms")
public class SmsValidateCodeProcessor implements ValidateCodeProcessor {
    private static final Logger log = LoggerFactory.getLogger(SmsValidateCodeProcessor.class);
    private final RedisTemplate redisTemplate;

    @Override
    public void validate(HttpServletRequest request) {
        log.info("校验短信验证码 -> {}", request.getRequestURI());
        String code = request.getParameter("code");
        String mobile = request.getParameter("mobile");
        Object codeObj = redisTemplate.opsForValue().get(DEFAULT_PHONE_KEY + mobile);
        // This is checked before the submitted code, so a missing entry reports expiry even when
        // no code was sent.
        if (codeObj == null) {
            throw new ValidateCodeException("验证码已过期");
        }
        if (StrUtil.isBlank(code)) {
            throw new ValidateCodeException("请输入验证码");
        }
        // The submitted String is compared with the stored object, so a match needs an equal
        // String value: "1234" against a stored "1234" passes.
        if (!code.equals(codeObj)){
            throw new ValidateCodeException("请输入正确的验证码");
        }
        // Deletion happens only on success, so the stored code stays in place for a retry after a
        // wrong entry.
        redisTemplate.delete(DEFAULT_PHONE_KEY + mobile);
    }

    public   SmsValidateCodeProcessor(RedisTemplate redisTemplate) {
        this.redisTemplate = redisTemplate;
    }
}
