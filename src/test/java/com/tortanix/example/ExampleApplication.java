/*
 * Boots a sample application that supplies the beans the library expects. These are a Redis string
 * template, a failure handler that writes JSON 401s, a user lookup backed by one in-memory user
 * named by a phone number, and a configured mobile security configurer. The filter chain disables
 * CSRF, puts the validate-code filter before the username/password filter position and applies the
 * mobile configurer.
 */
package com.tortanix.example;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.tortanix.auth.filter.ValidateCodeFilter;
import com.tortanix.auth.mobile.MobileSecurityConfigurer;
import com.tortanix.auth.service.BootUserDetailsService;
import com.tortanix.auth.service.ResourceAuthExceptionEntryPoint;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.core.userdetails.User;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.provisioning.InMemoryUserDetailsManager;
import org.springframework.security.web.SecurityFilterChain;
import org.springframework.security.web.authentication.AuthenticationFailureHandler;
import org.springframework.security.web.authentication.UsernamePasswordAuthenticationFilter;

/**
 * 示例应用：使用本库的应用需提供的部分
 */
@SpringBootApplication
public class ExampleApplication {

    public static void main(String[] args) {
        SpringApplication.run(ExampleApplication.class, args);
    }

    @Bean
    public StringRedisTemplate redisTemplate(RedisConnectionFactory redisConnectionFactory) {
        return new StringRedisTemplate(redisConnectionFactory);
    }

    @Bean
    public AuthenticationFailureHandler authenticationFailureHandler(ObjectMapper objectMapper) {
        // The method reference works because AuthenticationFailureHandler takes the same request,
        // response and exception arguments as commence.
        return new ResourceAuthExceptionEntryPoint(objectMapper)::commence;
    }

    @Bean
    public BootUserDetailsService userDetailsService() {
        // Only this one number exists, so a lookup by any other number throws.
        InMemoryUserDetailsManager users = new InMemoryUserDetailsManager(
                User.withUsername("13800000000").password("{noop}").roles("USER").build());
        return new BootUserDetailsService() {
            @Override
            public UserDetails loadUserByUsername(String username) {
                return users.loadUserByUsername(username);
            }

            @Override
            public UserDetails loadUserBySocial(String social) {
                // Both lookups read the same store, so a social login succeeds only when the
                // social value equals a username.
                return users.loadUserByUsername(social);
            }
        };
    }

    @Bean
    public MobileSecurityConfigurer mobileSecurityConfigurer(BootUserDetailsService userDetailsService) {
        MobileSecurityConfigurer configurer = new MobileSecurityConfigurer();
        configurer.setUserDetailsService(userDetailsService);
        // For a UserDetails principal, getName returns the username, so the response body is the
        // phone number.
        configurer.setMobileLoginSuccessHandler((request, response, authentication) ->
                response.getWriter().write(authentication.getName()));
        return configurer;
    }

    @Bean
    public SecurityFilterChain securityFilterChain(HttpSecurity http, ValidateCodeFilter validateCodeFilter,
                                                   MobileSecurityConfigurer mobileSecurityConfigurer) throws Exception {
        // With CSRF off, test POSTs without a CSRF token are not rejected before reaching the
        // login filters.
        http.csrf().disable()
                .addFilterBefore(validateCodeFilter, UsernamePasswordAuthenticationFilter.class)
                .apply(mobileSecurityConfigurer);
        return http.build();
    }
}
