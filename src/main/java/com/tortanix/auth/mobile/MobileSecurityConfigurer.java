/*
 * Adds mobile-number login to an HttpSecurity chain. configure builds a MobileAuthenticationFilter
 * wired to the shared AuthenticationManager, the success handler, the event publisher and a
 * ResourceAuthExceptionEntryPoint made from the ObjectMapper. It also builds a
 * MobileAuthenticationProvider that loads users through the BootUserDetailsService, registers that
 * provider, and places the filter after UsernamePasswordAuthenticationFilter. The success handler
 * and user details service carry no @Autowired, so they come only from their setters. Those
 * setters must run before configure.
 */
package com.tortanix.auth.mobile;

import com.tortanix.auth.service.BootUserDetailsService;
import com.tortanix.auth.service.ResourceAuthExceptionEntryPoint;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.authentication.AuthenticationEventPublisher;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.config.annotation.SecurityConfigurerAdapter;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.web.DefaultSecurityFilterChain;
import org.springframework.security.web.authentication.AuthenticationSuccessHandler;
import org.springframework.security.web.authentication.UsernamePasswordAuthenticationFilter;

/**
 * 手机登录验证逻辑配置入口
 *
 */
public class MobileSecurityConfigurer extends SecurityConfigurerAdapter<DefaultSecurityFilterChain, HttpSecurity> {
    @Autowired
    private ObjectMapper objectMapper;

    @Autowired
    private AuthenticationEventPublisher defaultAuthenticationEventPublisher;
    /**
     * 登陆成办法逻辑
     */
    private AuthenticationSuccessHandler mobileLoginSuccessHandler;
    /**
     * The provider built in configure takes whatever value this field holds at that moment, so
     * setting it later has no effect on that provider.
     */
    private BootUserDetailsService userDetailsService;

    @Override
    public void configure(HttpSecurity http) {
        // 短信验证码校验逻辑
        MobileAuthenticationFilter mobileAuthenticationFilter = new MobileAuthenticationFilter();
        // Taken from HttpSecurity's shared objects rather than injected, so the filter
        // authenticates through the same manager as the rest of the chain.
        mobileAuthenticationFilter.setAuthenticationManager(http.getSharedObject(AuthenticationManager.class));
        mobileAuthenticationFilter.setAuthenticationSuccessHandler(mobileLoginSuccessHandler);
        mobileAuthenticationFilter.setEventPublisher(defaultAuthenticationEventPublisher);
        mobileAuthenticationFilter.setAuthenticationEntryPoint(new ResourceAuthExceptionEntryPoint(objectMapper));

        // 设置手机验证码的管理器和获取用户信息的方式
        MobileAuthenticationProvider mobileAuthenticationProvider = new MobileAuthenticationProvider();
        mobileAuthenticationProvider.setUserDetailsService(userDetailsService);

        // 验证码校验逻辑 过滤器
        http.authenticationProvider(mobileAuthenticationProvider)
                .addFilterAfter(mobileAuthenticationFilter, UsernamePasswordAuthenticationFilter.class);
    }

    public ObjectMapper getObjectMapper() {
        return objectMapper;
    }

    public AuthenticationEventPublisher getDefaultAuthenticationEventPublisher() {
        return defaultAuthenticationEventPublisher;
    }

    public AuthenticationSuccessHandler getMobileLoginSuccessHandler() {
        return mobileLoginSuccessHandler;
    }

    public BootUserDetailsService getUserDetailsService() {
        return userDetailsService;
    }

    public void setObjectMapper(ObjectMapper objectMapper) {
        this.objectMapper = objectMapper;
    }

    public void setDefaultAuthenticationEventPublisher(AuthenticationEventPublisher defaultAuthenticationEventPublisher) {
        this.defaultAuthenticationEventPublisher = defaultAuthenticationEventPublisher;
    }

    public void setMobileLoginSuccessHandler(AuthenticationSuccessHandler mobileLoginSuccessHandler) {
        this.mobileLoginSuccessHandler = mobileLoginSuccessHandler;
    }

    public void setUserDetailsService(BootUserDetailsService userDetailsService) {
        this.userDetailsService = userDetailsService;
    }
}
