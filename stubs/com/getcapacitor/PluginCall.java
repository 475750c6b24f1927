// Stand-in for Capacitor's PluginCall: one web-page call's options and the listener of its answer.
package com.getcapacitor;

import java.util.function.BiConsumer;

public class PluginCall {

    private final JSObject data;
    /** Gets the data, or the reject message. */
    private final BiConsumer<JSObject, String> listener;

    public PluginCall(JSObject data, BiConsumer<JSObject, String> listener) {
        this.data = data;
        this.listener = listener;
    }

    public String getString(String name, String defaultValue) {
        return data.optString(name, defaultValue);
    }

    public JSArray getArray(String name, JSArray defaultValue) {
        // Only a JSArray counts here, so a plain JSONArray gives the default, whereas Capacitor
        // converts it.
        return data.opt(name) instanceof JSArray array ? array : defaultValue;
    }

    public void resolve() { resolve(new JSObject()); }
    public void resolve(JSObject data) { listener.accept(data, null); }
    public void reject(String message) { listener.accept(null, message); }
}
