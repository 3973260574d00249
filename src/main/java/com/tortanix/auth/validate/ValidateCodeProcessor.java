/*
 * A single check of a verification code carried by a request. Each implementation shown reports
 * failure by throwing ValidateCodeException.
 */
package com.tortanix.auth.validate;

import javax.servlet.http.HttpServletRequest;

public interface ValidateCodeProcessor {
    void validate(HttpServletRequest request);
}
