// Stand-in for Capacitor's Plugin.
package com.getcapacitor;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

public class Plugin {

    /**
     * Capacitor reads the activity and context from its bridge; here both getters return this
     * field, which nothing shown assigns.
     */
    AppCompatActivity activity;

    public AppCompatActivity getActivity() { return activity; }
    public Context getContext() { return activity; }
}
