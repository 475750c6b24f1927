// Stand-in for Capacitor's @CapacitorPlugin.
package com.getcapacitor.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Only name exists here; Capacitor's annotation also declares permissions and requestCodes.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface CapacitorPlugin { String name(); }
