/*
 * Kinds of verification code. Each constant supplies the request parameter name for its check, and
 * its lowercased name is the bean name of the processor that checks it.
 */
package com.tortanix.auth.entity;

import com.tortanix.auth.constants.SecurityConstants;

/**
 * 校验类型
 */
public enum ValidateCodeType {
    /**
     * 短信.
     */
    SMS {
        public String getParamNameOnValidate() {
            return SecurityConstants.DEFAULT_PARAMETER_NAME_CODE_SMS;
        }
    },
    /**
     * 图片.
     */
    IMAGE {
        public String getParamNameOnValidate() {
            return SecurityConstants.DEFAULT_PARAMETER_NAME_CODE_IMAGE;
        }
    };

    /**
     * 验证请求参数的名字.
     *
     * @return the string
     */
    public abstract String getParamNameOnValidate();
}
