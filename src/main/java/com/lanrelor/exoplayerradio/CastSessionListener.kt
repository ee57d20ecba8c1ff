/*
 * Turns Cast session lifecycle callbacks into two caller-supplied functions: onResult gets a
 * success flag plus the device's friendly name, and onSession gets the live CastSession. Each
 * override only delegates to a matching handle method. A start or resume that succeeds reports
 * true and hands over the session, a failed start or resume reports false with a null name, and
 * every other event is ignored.
 */
package com.lanrelor.exoplayerradio

import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManagerListener

/**
 * onResult can run more than once for one session, since a successful start and a later resume
 * each report true.
 */
internal class CastSessionListener(
    private val onResult: (Boolean, String?) -> Unit,
    private val onSession: (CastSession) -> Unit
) : SessionManagerListener<CastSession> {
    override fun onSessionStarting(session: CastSession) {
        // A session that is not a CastSession throws ClassCastException here.
        handleSessionStarting(session as CastSession)
    }

    override fun onSessionStartFailed(session: CastSession, error: Int) {
        handleSessionStartFailed(session as CastSession, error)
    }

    override fun onSessionStarted(session: CastSession, sessionId: String) {
        handleSessionStarted(session as CastSession, sessionId)
    }

    override fun onSessionEnding(session: CastSession) {
        handleSessionEnding(session as CastSession)
    }

    override fun onSessionEnded(session: CastSession, error: Int) {
        handleSessionEnded(session as CastSession, error)
    }

    override fun onSessionResuming(session: CastSession, sessionId: String) {
        handleSessionResuming(session as CastSession, sessionId)
    }

    override fun onSessionResumed(session: CastSession, wasSuspended: Boolean) {
        handleSessionResumed(session as CastSession, wasSuspended)
    }

    override fun onSessionResumeFailed(session: CastSession, error: Int) {
        handleSessionResumeFailed(session as CastSession, error)
    }

    override fun onSessionSuspended(session: CastSession, reason: Int) {
        handleSessionSuspended(session as CastSession, reason)
    }

    fun handleSessionStarting(session: CastSession) {}
    /**
     * The error code is dropped, so callers cannot tell failure causes apart.
     */
    fun handleSessionStartFailed(session: CastSession, error: Int) {
        onResult(false, null)
    }

    fun handleSessionStarted(session: CastSession, sessionId: String) {
        // The string is null when getCastDevice() returns null; onResult runs before onSession.
        onResult(true, session.castDevice?.friendlyName)
        onSession(session)
    }

    fun handleSessionEnding(session: CastSession) {}
    /**
     * Ending gives no callback, so callers holding the session from onSession are not told it is
     * gone.
     */
    fun handleSessionEnded(session: CastSession, error: Int) {}
    fun handleSessionResuming(session: CastSession, sessionId: String) {}
    /**
     * Reports the same as a fresh start; wasSuspended is not consulted.
     */
    fun handleSessionResumed(session: CastSession, wasSuspended: Boolean) {
        onResult(true, session.castDevice?.friendlyName)
        onSession(session)
    }

    fun handleSessionResumeFailed(session: CastSession, error: Int) {
        onResult(false, null)
    }

    /**
     * Suspension is not reported; a later resume runs onResult and onSession again.
     */
    fun handleSessionSuspended(session: CastSession, reason: Int) {}
}
