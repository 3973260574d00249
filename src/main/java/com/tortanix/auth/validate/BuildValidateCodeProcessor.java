/*
 * Picks the verification-code processor for a code type from the processor beans that Spring
 * injects as a map keyed by bean name.
 */
package com.tortanix.auth.validate;

import com.tortanix.auth.entity.ValidateCodeType;
import com.tortanix.auth.exception.ValidateCodeException;

import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class BuildValidateCodeProcessor {
    /**
     * 构造函数注入
     */
    private final Map<String, ValidateCodeProcessor> validateCodeProcessors;

    public ValidateCodeProcessor build(ValidateCodeType type) {
        // The lowercased enum name is the bean key: SMS becomes "sms", matching @Component("sms").
        // A type with no bean throws ValidateCodeException.
        String name = type.toString().toLowerCase();
        ValidateCodeProcessor processor = validateCodeProcessors.get(name);
        if (processor == null) {
            throw new ValidateCodeException("验证码处理器" + name + "不存在");
        }
        return processor;
    }


    public BuildValidateCodeProcessor(Map<String, ValidateCodeProcessor> validateCodeProcessors) {
        this.validateCodeProcessors = validateCodeProcessors;
    }
}
