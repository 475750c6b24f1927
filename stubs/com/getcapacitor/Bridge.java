// Stand-in for Capacitor's Bridge: creates the plugins and hands them the web page's calls.
package com.getcapacitor;

import androidx.appcompat.app.AppCompatActivity;

import com.getcapacitor.annotation.CapacitorPlugin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Bridge {

    private final Map<String, PluginHandle> plugins = new HashMap<>();

    Bridge(AppCompatActivity activity, List<Class<?>> classes) throws ReflectiveOperationException {
        for (Class<?> type : classes) {
            Plugin plugin = (Plugin) type.getDeclaredConstructor().newInstance();
            plugin.activity = activity;
            plugins.put(type.getAnnotation(CapacitorPlugin.class).name(), new PluginHandle(plugin));
        }
    }

    public PluginHandle getPlugin(String name) { return plugins.get(name); }

    /**
     * Runs the method at once on the caller's thread; Capacitor queues it on its own plugin
     * thread.
     */
    public void callPluginMethod(String pluginId, String methodName, PluginCall call) {
        PluginHandle handle = plugins.get(pluginId);
        if (handle != null) handle.invoke(methodName, call);
        else call.reject("Plugin " + pluginId + " is not implemented.");
    }
}
