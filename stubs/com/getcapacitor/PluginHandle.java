// Stand-in for Capacitor's PluginHandle.
package com.getcapacitor;

import java.lang.reflect.Method;

public class PluginHandle {

    private final Plugin instance;

    PluginHandle(Plugin instance) { this.instance = instance; }

    public Plugin getInstance() { return instance; }

    public void invoke(String methodName, PluginCall call) {
        for (Method method : instance.getClass().getMethods()) {
            if (!method.getName().equals(methodName) || !method.isAnnotationPresent(PluginMethod.class)) continue;
            try { method.invoke(instance, call); }
            catch (ReflectiveOperationException error) { throw new IllegalStateException(error); }
            return;
        }
        // Capacitor's PluginHandle throws for an unknown method; this stub rejects the call
        // instead.
        call.reject("Method " + methodName + " is not implemented.");
    }
}
