/*
 * Drives the example app through MockMvc with a real StringRedisTemplate. Each HTTP test seeds a
 * code under the phone key prefix plus the number, posts to the mobile token URL and checks either
 * the username in the body or a 401 JSON message. Both keys are deleted after every test, so
 * seeded codes do not leak between tests. One test exercises the processor builder directly,
 * without HTTP.
 */
package com.tortanix.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.tortanix.auth.constants.CommonConstants;
import com.tortanix.auth.entity.ValidateCodeType;
import com.tortanix.auth.exception.ValidateCodeException;
import com.tortanix.auth.validate.BuildValidateCodeProcessor;
import com.tortanix.auth.validate.ValidateCodeProcessor;

import java.util.Collections;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest
@AutoConfigureMockMvc
class ExampleApplicationTest {
    /**
     * MOBILE is the only in-memory user; UNKNOWN has no user behind it.
     */
    private static final String MOBILE = "13800000000";
    private static final String UNKNOWN = "13900000000";

    @Autowired
    private MockMvc mvc;
    @Autowired
    private StringRedisTemplate redis;

    @AfterEach
    void clean() {
        redis.delete(key(MOBILE));
        redis.delete(key(UNKNOWN));
    }

    /**
     * The key must match the scheme under which codes are read, the prefix followed by the number.
     */
    private static String key(String mobile) {
        return CommonConstants.DEFAULT_PHONE_KEY + mobile;
    }

    @Test
    void mobileLoginWithRightCode() throws Exception {
        redis.opsForValue().set(key(MOBILE), "1234");
        mvc.perform(post("/mobile/token").param("mobile", MOBILE).param("code", "1234"))
                .andExpect(status().isOk())
                .andExpect(content().string(MOBILE));
        // A successful login removes the stored code, so it cannot be used twice.
        assertNull(redis.opsForValue().get(key(MOBILE)));
    }

    @Test
    void smsCodeFailures() throws Exception {
        // With no code stored yet the message is "code expired"; after seeding, a blank code
        // counts as missing ("please enter the code") and a wrong one as incorrect.
        expectUnauthorized(MOBILE, "1234", "验证码已过期");
        redis.opsForValue().set(key(MOBILE), "1234");
        expectUnauthorized(MOBILE, " ", "请输入验证码");
        expectUnauthorized(MOBILE, "4321", "请输入正确的验证码");
        // Failed checks leave the stored code in place for another attempt.
        assertEquals("1234", redis.opsForValue().get(key(MOBILE)));
    }

    @Test
    void unknownMobileIsRefused() throws Exception {
        redis.opsForValue().set(key(UNKNOWN), "1234");
        // The code is right, so the failure comes from the user lookup, whose exception message is
        // the number itself.
        expectUnauthorized(UNKNOWN, "1234", UNKNOWN);
    }

    @Test
    void imageCheckPassesAndGetIsNotChecked() throws Exception {
        // No code check refuses this POST, and with no handler mapped the result is 404 rather
        // than 401.
        mvc.perform(post("/oauth/token")).andExpect(status().isNotFound());
        redis.opsForValue().set(key(MOBILE), "1234");
        // The POST-only matcher skips a GET, so nothing consumes the code and the request ends in
        // 404.
        mvc.perform(get("/mobile/token").param("mobile", MOBILE).param("code", "1234"))
                .andExpect(status().isNotFound());
        assertEquals("1234", redis.opsForValue().get(key(MOBILE)));
    }

    @Test
    void missingProcessorIsRefused() {
        // A no-op processor is registered under "sms" only; SMS resolves to it, and IMAGE has no
        // entry, so build throws ValidateCodeException.
        ValidateCodeProcessor sms = request -> { };
        BuildValidateCodeProcessor builder = new BuildValidateCodeProcessor(Collections.singletonMap("sms", sms));
        assertEquals(sms, builder.build(ValidateCodeType.SMS));
        assertThrows(ValidateCodeException.class, () -> builder.build(ValidateCodeType.IMAGE));
    }

    /**
     * Asserts a 401 whose JSON "msg" equals the expected text.
     */
    private void expectUnauthorized(String mobile, String code, String msg) throws Exception {
        mvc.perform(post("/mobile/token").param("mobile", mobile).param("code", code))
                .andExpect(status().isUnauthorized())
                .andExpect(jsonPath("$.msg").value(msg));
    }
}
