/*
 * Shared strings: cache key prefixes for captcha and phone codes, and the JSON response content
 * type.
 */
package com.tortanix.auth.constants;

public interface CommonConstants {

    String DEFAULT_CAPTCHA_KEY = "DEFAULT_CAPTCHA_KEY_";
    /**
     * Prefix of the Redis key for a phone's SMS code; SmsValidateCodeProcessor appends the mobile
     * number to it.
     */
    String DEFAULT_PHONE_KEY = "DEFAULT_PHONE_KEY_";
    String CONTENT_TYPE = "application/json; charset=utf-8";
}
