/*
 * URL patterns and request parameter names used to route verification-code checks.
 */
package com.tortanix.auth.constants;

public interface SecurityConstants {

    String MOBILE_TOKEN_URL = "/mobile/token**";
    String DEFAULT_PARAMETER_NAME_CODE_SMS = "sms";
    /**
     * Exact path that ValidateCodeFilter maps to an SMS code check for non-GET requests.
     */
    String DEFAULT_PARAMETER_CODE_SMS_URL = "/mobile/token";
    String DEFAULT_PARAMETER_NAME_CODE_IMAGE = "image";
    String DEFAULT_PARAMETER_CODE_IMAGE_URL = "/oauth/token";
}
