package core.session;

/** State of the running session, shared by the screens. */
public class AppSession {
    public static boolean isLoggedIn = false;
}
