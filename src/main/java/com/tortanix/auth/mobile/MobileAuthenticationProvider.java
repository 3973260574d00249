/*
 * Completes a mobile login without checking any credential. It loads the user for the principal
 * string through loadUserBySocial and returns an authenticated token built from that UserDetails,
 * with the request details copied over. The user details service must be set before authenticate
 * is called.
 */
package com.tortanix.auth.mobile;

import com.tortanix.auth.service.BootUserDetailsService;

import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.userdetails.UserDetails;

/**
 * 手机号登录校验逻辑
 */
public class MobileAuthenticationProvider implements AuthenticationProvider {
    private BootUserDetailsService userDetailsService;

    @Override
    public Authentication authenticate(Authentication authentication) {
        // A lookup failure propagates unchanged; in the example app an unknown number ends as a
        // 401 whose message is the number.
        UserDetails user = userDetailsService.loadUserBySocial((String) authentication.getPrincipal());
        MobileAuthenticationToken result = new MobileAuthenticationToken(user);
        result.setDetails(authentication.getDetails());
        return result;
    }

    @Override
    public boolean supports(Class<?> authentication) {
        // Accepts MobileAuthenticationToken and its subclasses only.
        return MobileAuthenticationToken.class.isAssignableFrom(authentication);
    }

    public void setUserDetailsService(BootUserDetailsService userDetailsService) {
        this.userDetailsService = userDetailsService;
    }
}
