/*
 * Reports an authentication failure as a 401 response whose JSON body is a single "msg" field
 * holding the exception message, serialized by the given ObjectMapper. The example app also adapts
 * commence into a failure handler.
 */
package com.tortanix.auth.service;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.tortanix.auth.constants.CommonConstants;

import java.io.IOException;
import java.util.Collections;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.AuthenticationEntryPoint;

/**
 * 认证失败时以 JSON 返回 401
 */
public class ResourceAuthExceptionEntryPoint implements AuthenticationEntryPoint {
    private final ObjectMapper objectMapper;

    public ResourceAuthExceptionEntryPoint(ObjectMapper objectMapper) {
        this.objectMapper = objectMapper;
    }

    @Override
    public void commence(HttpServletRequest request, HttpServletResponse response,
                         AuthenticationException authException) throws IOException {
        // Status and content type are set before the body is written, because headers cannot
        // change once the response is committed.
        response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
        response.setContentType(CommonConstants.CONTENT_TYPE);
        // A null exception message is written as a null "msg" value.
        objectMapper.writeValue(response.getWriter(), Collections.singletonMap("msg", authException.getMessage()));
    }
}
