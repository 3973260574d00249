/*
 * Turns a POST to the mobile token URL into a mobile login. It reads the "mobile" parameter into
 * an unauthenticated token and passes it to the authentication manager. It then publishes success
 * or failure through the event publisher. On failure it clears the security context, writes the
 * response through the entry point and returns null, so the base filter stops without running its
 * own success path. Neither collaborator is set by the constructor, so both setters must be called
 * before the filter handles a request.
 */
package com.tortanix.auth.mobile;

import com.tortanix.auth.constants.SecurityConstants;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.authentication.AuthenticationEventPublisher;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.web.AuthenticationEntryPoint;
import org.springframework.security.web.authentication.AbstractAuthenticationProcessingFilter;
import org.springframework.security.web.util.matcher.AntPathRequestMatcher;

/**
 * 手机号登录过滤器
 */
public class MobileAuthenticationFilter extends AbstractAuthenticationProcessingFilter {
    private AuthenticationEventPublisher eventPublisher;
    private AuthenticationEntryPoint authenticationEntryPoint;

    public MobileAuthenticationFilter() {
        // Only POST requests match, so a GET to the same path passes through this filter
        // untouched.
        super(new AntPathRequestMatcher(SecurityConstants.MOBILE_TOKEN_URL, "POST"));
    }

    @Override
    public Authentication attemptAuthentication(HttpServletRequest request, HttpServletResponse response)
            throws IOException, ServletException {
        // An absent "mobile" parameter yields a token whose principal is null, and that null goes
        // to the provider as is.
        MobileAuthenticationToken token = new MobileAuthenticationToken(request.getParameter("mobile"));
        // Request details are attached here so the provider can copy them onto the authenticated
        // token it returns.
        token.setDetails(authenticationDetailsSource.buildDetails(request));
        try {
            Authentication result = getAuthenticationManager().authenticate(token);
            eventPublisher.publishAuthenticationSuccess(result);
            return result;
        } catch (AuthenticationException e) {
            SecurityContextHolder.clearContext();
            eventPublisher.publishAuthenticationFailure(e, token);
            authenticationEntryPoint.commence(request, response, e);
            // The entry point has already written the 401 response, and returning null tells the
            // base filter the attempt is not complete.
            return null;
        }
    }

    public void setEventPublisher(AuthenticationEventPublisher eventPublisher) {
        this.eventPublisher = eventPublisher;
    }

    public void setAuthenticationEntryPoint(AuthenticationEntryPoint authenticationEntryPoint) {
        this.authenticationEntryPoint = authenticationEntryPoint;
    }
}
