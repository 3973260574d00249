/*
 * Image-code processor registered under the bean name image, which the IMAGE type resolves to.
 */
package com.tortanix.auth.validate;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component("image")
public class ImagesValidateCodeProcessor implements ValidateCodeProcessor {
    private static final Logger log = LoggerFactory.getLogger(ImagesValidateCodeProcessor.class);

    @Override
    public void validate(HttpServletRequest request) {
        // Only logs the URI and throws nothing, so every image-code request continues down the
        // chain.
        log.debug("校验图片验证码 -> {}", request.getRequestURI());
    }
}
