/*
 * Servlet filter that checks a verification code before a token request reaches the rest of the
 * chain. At startup it maps the SMS and image token paths to a code type. For each non-GET request
 * whose URI matches one of those paths, it asks BuildValidateCodeProcessor for the processor named
 * after the type and calls its validate. A ValidateCodeException goes to the failure handler and
 * the request stops there; otherwise the request passes on.
 */
package com.tortanix.auth.filter;

import cn.hutool.core.util.StrUtil;

import com.tortanix.auth.constants.SecurityConstants;
import com.tortanix.auth.entity.ValidateCodeType;
import com.tortanix.auth.exception.ValidateCodeException;
import com.tortanix.auth.validate.BuildValidateCodeProcessor;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.web.authentication.AuthenticationFailureHandler;
import org.springframework.stereotype.Component;
import org.springframework.util.AntPathMatcher;
import org.springframework.web.filter.OncePerRequestFilter;

@Component
public class ValidateCodeFilter extends OncePerRequestFilter implements InitializingBean {
    private static final Logger log = LoggerFactory.getLogger(ValidateCodeFilter.class);
    /**
     * 处理器
     */
    @Autowired
    private AuthenticationFailureHandler authenticationFailureHandler;
    /**
     * 存放所有需要校验验证码的url.
     */
    private Map<String, ValidateCodeType> urlMap = new HashMap<>();
    /**
     * 验证请求url与配置的url是否匹配的工具类
     */
    private AntPathMatcher pathMatcher = new AntPathMatcher();
    @Autowired
    private BuildValidateCodeProcessor buildValidateCodeProcessor;

    /**
     * Runs after injection: the parent setup comes first, then the path table is filled before any
     * request is filtered.
     */
    @Override
    public void afterPropertiesSet() throws ServletException {
        super.afterPropertiesSet();

        urlMap.put(SecurityConstants.DEFAULT_PARAMETER_CODE_SMS_URL, ValidateCodeType.SMS);
        urlMap.put(SecurityConstants.DEFAULT_PARAMETER_CODE_IMAGE_URL, ValidateCodeType.IMAGE);

    }

    @Override
    protected void doFilterInternal(HttpServletRequest req, HttpServletResponse res, FilterChain filterChain)
            throws ServletException, IOException {
        ValidateCodeType type = getValidateCodeType(req);
        if (type != null) {
            log.debug("校验请求（" + req.getRequestURI() + "）中额验证码，类型为" + type);
            try {
                // build also throws ValidateCodeException when no processor bean matches, so a
                // missing processor ends in the failure handler as well.
                buildValidateCodeProcessor.build(type).validate(req);
            } catch (ValidateCodeException e) {
                authenticationFailureHandler.onAuthenticationFailure(req, res, e);
                // Returning without calling the chain keeps a rejected request from reaching the
                // token endpoint.
                return;
            }
        }

        filterChain.doFilter(req, res);
    }

    private ValidateCodeType getValidateCodeType(HttpServletRequest request) {
        log.debug("校验请求类型，请求地址为" + request.getRequestURI());
        ValidateCodeType result = null;
        //有可能登录之外的也有登陆请求需要校验验证码的就是其他格式的请求可以通过不等于GET请求过滤掉
        if (!StrUtil.equalsIgnoreCase(request.getMethod(), "get")) {
            Set<String> urls = urlMap.keySet();
            // Every entry is tested and the last match wins. Because the two paths are exact, at
            // most one matches: POST /oauth/token gives IMAGE and POST /mobile/token gives SMS.
            for (String url : urls) {
                if (pathMatcher.match(url, request.getRequestURI())) {
                    result = urlMap.get(url);
                }
            }
        }

        return result;
    }
}
