package app.login;

/**
 * Tells the account web pages whether the unified-account session is still there.
 */
public class SessionGuard {

    private static final SessionGuard INSTANCE = new SessionGuard();

    private SessionGuard() {
    }

    public static SessionGuard getInstance() {
        return INSTANCE;
    }

    /**
     * True while a session id is stored.
     */
    public boolean verifySession() {
        return LoginSession.getInstance().isLoggedIn();
    }

    public void clearSession() {
        LoginSession.getInstance().clearSession();
    }
}
