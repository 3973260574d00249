/*
 * Marker class whose component scan registers the beans under com.tortanix.auth when it is
 * processed as configuration.
 */
package com.tortanix.auth.config;

import org.springframework.context.annotation.ComponentScan;

@ComponentScan({"com.tortanix.auth"})
public class AuthAutoConfiguration {

}
