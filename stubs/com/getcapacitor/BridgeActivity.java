// Stand-in for Capacitor's BridgeActivity.
package com.getcapacitor;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class BridgeActivity extends AppCompatActivity {

    private final List<Class<?>> initialPlugins = new ArrayList<>();
    private Bridge bridge;

    public void registerPlugin(Class<? extends Plugin> plugin) { initialPlugins.add(plugin); }

    public Bridge getBridge() { return bridge; }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try (InputStream in = getAssets().open("capacitor.plugins.json")) {
            JSONArray npm = new JSONArray(new String(in.readAllBytes(), "UTF-8"));
            for (int i = 0; i < npm.length(); i++) {
                initialPlugins.add(Class.forName(npm.getJSONObject(i).getString("classpath")));
            }
            // Builds only the plugin bridge, with no web view; plugins registered after this point
            // are never created.
            bridge = new Bridge(this, initialPlugins);
        } catch (Exception error) {
            throw new IllegalStateException("The plugins could not be loaded.", error);
        }
    }
}
