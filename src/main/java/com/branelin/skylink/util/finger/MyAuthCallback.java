/*
 * Forwards fingerprint results as messages to the given handler, so the code that acts on them
 * runs on the handler's thread. Success and failure messages carry no data. The error and help
 * strings are dropped.
 */
package com.branelin.skylink.util.finger;

import android.os.Handler;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;

import com.branelin.skylink.constant.Constant;

/**
 * Turns the fingerprint outcomes into Constant.MSG_AUTH_* messages on the given handler; error and
 * help messages carry their code in arg1.
 */
public class MyAuthCallback extends FingerprintManagerCompat.AuthenticationCallback {
    /**
     * Must be non-null; each callback dereferences it.
     */
    private final Handler handler;

    public MyAuthCallback(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
        handler.obtainMessage(Constant.MSG_AUTH_SUCCESS).sendToTarget();
    }

    @Override
    public void onAuthenticationFailed() {
        // A finger that did not match. Scanning goes on, unlike the error case, which ends the
        // attempt.
        handler.obtainMessage(Constant.MSG_AUTH_FAILED).sendToTarget();
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        // arg2 is always 0. The handler gets only the numeric code and must turn it into text
        // itself.
        handler.obtainMessage(Constant.MSG_AUTH_ERROR, errMsgId, 0).sendToTarget();
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        handler.obtainMessage(Constant.MSG_AUTH_HELP, helpMsgId, 0).sendToTarget();
    }
}
