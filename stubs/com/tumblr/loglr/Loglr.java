/*
 * Stand-in for the Tumblr in-app OAuth sign-in library (com.tumblr.loglr.Loglr), which no
 * registry serves. Tumblr cannot be reached from here: initiate() reports failure to the
 * exception handler and never calls the login listener.
 */
package com.tumblr.loglr;

import android.content.Context;

public final class Loglr {

    public static final Loglr INSTANCE = new Loglr();

    private String consumerKey;
    private String consumerSecretKey;
    private String urlCallBack;
    private boolean enable2FA;
    private int actionbarColor;
    private LoginListener loginListener;
    private ExceptionHandler exceptionHandler;

    private Loglr() {
    }

    public Loglr setConsumerKey(String consumerKey) {
        this.consumerKey = consumerKey;
        return this;
    }

    public Loglr setConsumerSecretKey(String consumerSecretKey) {
        this.consumerSecretKey = consumerSecretKey;
        return this;
    }

    public Loglr setLoginListener(LoginListener loginListener) {
        this.loginListener = loginListener;
        return this;
    }

    public Loglr setExceptionHandler(ExceptionHandler exceptionHandler) {
        this.exceptionHandler = exceptionHandler;
        return this;
    }

    public Loglr setUrlCallBack(String urlCallBack) {
        this.urlCallBack = urlCallBack;
        return this;
    }

    public Loglr enable2FA(boolean enable2FA) {
        this.enable2FA = enable2FA;
        return this;
    }

    public Loglr setActionbarColor(int actionbarColor) {
        this.actionbarColor = actionbarColor;
        return this;
    }

    /**
     * With no exception handler set, this does nothing at all, and the keys, callback address, 2FA
     * flag and colour stored by the setters are never read; the library uses them to run its
     * sign-in screen.
     */
    public void initiate(Context context) {
        if (exceptionHandler != null) {
            exceptionHandler.onLoginFailed(new RuntimeException("Tumblr sign-in is not available"));
        }
    }
}
