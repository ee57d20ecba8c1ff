package com.lanrelor.exoplayerradio

import k6.d_2
import k6.o_2
import k6.q_2

/**
 * Start and resume both report success; ending and suspension report nothing.
 */
internal class CastSessionListener(
    private val onResult: (Boolean, String?) -> Unit,
    private val onSession: (d_2) -> Unit
) : q_2 {
    override fun a(session: o_2) {
        // A session that is not a d_2 throws ClassCastException here.
        handleSessionStarting(session as d_2)
    }

    override fun f(session: o_2, error: Int) {
        handleSessionStartFailed(session as d_2, error)
    }

    override fun g(session: o_2, sessionId: String) {
        handleSessionStarted(session as d_2, sessionId)
    }

    override fun e(session: o_2) {
        handleSessionEnding(session as d_2)
    }

    override fun i(session: o_2, error: Int) {
        handleSessionEnded(session as d_2, error)
    }

    override fun d(session: o_2, sessionId: String) {
        handleSessionResuming(session as d_2, sessionId)
    }

    override fun c(session: o_2, wasSuspended: Boolean) {
        handleSessionResumed(session as d_2, wasSuspended)
    }

    override fun j(session: o_2, error: Int) {
        handleSessionResumeFailed(session as d_2, error)
    }

    override fun h(session: o_2, reason: Int) {
        handleSessionSuspended(session as d_2, reason)
    }

    fun handleSessionStarting(session: d_2) {}
    /**
     * Start and resume failures both report false with a null string.
     */
    fun handleSessionStartFailed(session: d_2, error: Int) {
        onResult(false, null)
    }

    fun handleSessionStarted(session: d_2, sessionId: String) {
        // The string is null when q() returns null; onResult runs before onSession.
        onResult(true, session.q()?.L())
        onSession(session)
    }

    fun handleSessionEnding(session: d_2) {}
    fun handleSessionEnded(session: d_2, error: Int) {}
    fun handleSessionResuming(session: d_2, sessionId: String) {}
    fun handleSessionResumed(session: d_2, wasSuspended: Boolean) {
        onResult(true, session.q()?.L())
        onSession(session)
    }

    fun handleSessionResumeFailed(session: d_2, error: Int) {
        onResult(false, null)
    }

    fun handleSessionSuspended(session: d_2, reason: Int) {}
}
