/*
 * User lookup contract that extends Spring's UserDetailsService with a lookup by social
 * identifier, so one service can serve both username and third-party logins.
 */
package com.tortanix.auth.service;

import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;

public interface BootUserDetailsService extends UserDetailsService {
    /**
     * 第三方登录
     *
     * @param social 根据 social 唯一标识获取用户信息 入参可自定义，此处只是方便参数的统一
     * @return
     * @throws UsernameNotFoundException
     */
    UserDetails loadUserBySocial(String social) throws UsernameNotFoundException;

}
