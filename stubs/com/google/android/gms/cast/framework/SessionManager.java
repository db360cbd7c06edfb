package com.google.android.gms.cast.framework;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Cast framework's SessionManager. There is no session until a caller's
 * startSession starts one (in the framework the user picks a device); its listeners hear of it.
 */
public class SessionManager {
    private final List<SessionManagerListener<CastSession>> listeners = new ArrayList<>();
    private CastSession currentSession;

    public CastSession getCurrentCastSession() {
        return currentSession;
    }

    @SuppressWarnings("unchecked")
    public <T extends Session> void addSessionManagerListener(SessionManagerListener<T> listener, Class<T> sessionClass) {
        listeners.add((SessionManagerListener<CastSession>) listener);
    }

    public <T extends Session> void removeSessionManagerListener(SessionManagerListener<T> listener, Class<T> sessionClass) {
        listeners.remove(listener);
    }

    /** Connects a new session to the device and tells the listeners. */
    public void startSession(Intent intent) {
        currentSession = new CastSession();
        for (SessionManagerListener<CastSession> listener : new ArrayList<>(listeners)) {
            listener.onSessionStarting(currentSession);
        }
        currentSession.connected = true;
        for (SessionManagerListener<CastSession> listener : new ArrayList<>(listeners)) {
            listener.onSessionStarted(currentSession, "session");
        }
    }
}
