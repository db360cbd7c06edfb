package com.google.android.gms.cast.framework;

/** Stand-in for the Cast framework's Session: a connection to a Cast device. */
public abstract class Session {
    boolean connected;

    public boolean isConnected() {
        return connected;
    }

    public boolean isConnecting() {
        return false;
    }
}
