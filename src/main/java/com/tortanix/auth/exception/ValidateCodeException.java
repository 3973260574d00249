/*
 * Authentication failure raised when a verification code is missing, wrong or expired, or has no
 * processor.
 */
package com.tortanix.auth.exception;

import org.springframework.security.core.AuthenticationException;

public class ValidateCodeException extends AuthenticationException {
    public ValidateCodeException(String msg) {
        super(msg);
    }
}
