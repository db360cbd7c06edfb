package com.google.android.gms.cast.framework;

import android.content.Context;

/**
 * Stand-in for the Google Cast framework's CastContext (the framework is not served; a Cast device
 * is a device). One instance per application, holding its SessionManager.
 */
public class CastContext {
    private static CastContext instance;
    private final Context context;
    private final SessionManager sessionManager = new SessionManager();

    private CastContext(Context context) {
        this.context = context;
    }

    public static CastContext getSharedInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new CastContext(context.getApplicationContext());
        }
        return instance;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }
}
