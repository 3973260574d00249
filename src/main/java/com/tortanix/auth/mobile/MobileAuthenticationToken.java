/*
 * Carries either a raw mobile number before login or the loaded UserDetails after it. Only the
 * UserDetails constructor copies authorities and marks the token authenticated.
 */
package com.tortanix.auth.mobile;

import org.springframework.security.authentication.AbstractAuthenticationToken;
import org.springframework.security.core.userdetails.UserDetails;

/**
 * 手机号登录令牌
 */
public class MobileAuthenticationToken extends AbstractAuthenticationToken {
    private final Object principal;

    public MobileAuthenticationToken(String mobile) {
        // Passing null means the token has no authorities.
        super(null);
        this.principal = mobile;
    }

    public MobileAuthenticationToken(UserDetails principal) {
        super(principal.getAuthorities());
        this.principal = principal;
        setAuthenticated(true);
    }

    @Override
    public Object getCredentials() {
        // There is never a credential to hold.
        return null;
    }

    @Override
    public Object getPrincipal() {
        return principal;
    }
}
