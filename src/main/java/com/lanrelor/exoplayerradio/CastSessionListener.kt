package com.lanrelor.exoplayerradio

import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.Session
import com.google.android.gms.cast.framework.SessionManagerListener

/**
 * Start and resume both report success; ending and suspension report nothing.
 */
internal class CastSessionListener(
    private val onResult: (Boolean, String?) -> Unit,
    private val onSession: (CastSession) -> Unit
) : SessionManagerListener {
    override fun a(session: Session) {
        // A session that is not a CastSession throws ClassCastException here.
        handleSessionStarting(session as CastSession)
    }

    override fun f(session: Session, error: Int) {
        handleSessionStartFailed(session as CastSession, error)
    }

    override fun g(session: Session, sessionId: String) {
        handleSessionStarted(session as CastSession, sessionId)
    }

    override fun e(session: Session) {
        handleSessionEnding(session as CastSession)
    }

    override fun i(session: Session, error: Int) {
        handleSessionEnded(session as CastSession, error)
    }

    override fun d(session: Session, sessionId: String) {
        handleSessionResuming(session as CastSession, sessionId)
    }

    override fun c(session: Session, wasSuspended: Boolean) {
        handleSessionResumed(session as CastSession, wasSuspended)
    }

    override fun j(session: Session, error: Int) {
        handleSessionResumeFailed(session as CastSession, error)
    }

    override fun h(session: Session, reason: Int) {
        handleSessionSuspended(session as CastSession, reason)
    }

    fun handleSessionStarting(session: CastSession) {}
    /**
     * Start and resume failures both report false with a null string.
     */
    fun handleSessionStartFailed(session: CastSession, error: Int) {
        onResult(false, null)
    }

    fun handleSessionStarted(session: CastSession, sessionId: String) {
        // The string is null when q() returns null; onResult runs before onSession.
        onResult(true, session.q()?.L())
        onSession(session)
    }

    fun handleSessionEnding(session: CastSession) {}
    fun handleSessionEnded(session: CastSession, error: Int) {}
    fun handleSessionResuming(session: CastSession, sessionId: String) {}
    fun handleSessionResumed(session: CastSession, wasSuspended: Boolean) {
        onResult(true, session.q()?.L())
        onSession(session)
    }

    fun handleSessionResumeFailed(session: CastSession, error: Int) {
        onResult(false, null)
    }

    fun handleSessionSuspended(session: CastSession, reason: Int) {}
}
