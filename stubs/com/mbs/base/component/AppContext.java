package com.mbs.base.component;

import android.app.ActivityThread;
import android.content.Context;

/** Stand-in for the maker's base component: the application context of the running app. */
public final class AppContext {
    private AppContext() {
    }

    public static Context getContext() {
        return ActivityThread.currentApplication();
    }
}
