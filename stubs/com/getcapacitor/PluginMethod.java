// Stand-in for Capacitor's @PluginMethod.
package com.getcapacitor;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Capacitor's annotation also has a returnType element, which this stub lacks.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface PluginMethod {}
