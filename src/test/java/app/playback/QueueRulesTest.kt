/*
 * Drives QueueNavigator and SleepTimer directly, with no player or device, to test queue order, up
 * next, back, repeat, shuffle and the timer's deadline. The navigator helper loads the given ids
 * with the first one, a, as the current track, so peekIds lists only what follows it. The timer
 * runs on a fake clock and a fake scheduler that only records the time it was asked for.
 */
package app.playback

import com.lanrelor.exoplayerradio.SleepTimer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The rules the queue rests on: order, up next, back, repeat, shuffle, and the timer's deadline. */
class QueueRulesTest {
    private fun navigator(vararg ids: String) =
        QueueNavigator().apply { load(ids.toList(), null, 0, PlaybackScope.CONTEXT, 7L) }

    @Test
    fun upNextPlaysBeforeTheContextAndRepeatRules() {
        val q = navigator("a", "b", "c")
        q.addUpNext(listOf("x", "y"), false)
        q.addUpNext(listOf("z"), true)
        // The item added with true comes first, ahead of x and y added with false, and all three
        // play before the rest of the context, b and c.
        assertEquals(listOf("z", "x", "y", "b", "c"), q.peekIds(0, 10))
        assertTrue(q.moveUpNext(0, 2))
        // After the move, up next holds three items, so index 3 is past its end and the removal
        // reports false.
        assertFalse(q.removeUpNext(3))
        assertEquals("x", q.next(false))
        q.clearUpNext()
        assertEquals("b", q.next(false))
        assertEquals("c", q.next(false))
        assertNull(q.next(false))
        q.setRepeatMode(RepeatMode.ALL)
        assertEquals("a", q.next(false))
        q.setRepeatMode(RepeatMode.ONE)
        // With repeat ONE, next(false) stays on the current a, while next(true) in the following
        // step still moves on to b.
        assertEquals("a", q.next(false))
        assertEquals("b", q.next(true))
    }

    @Test
    fun backRestartsAfterTwoSecondsAndShuffleKeepsTheCurrentTrack() {
        val q = navigator("a", "b", "c", "d")
        q.next(false)
        // Moving back 2500 ms into b asks for a restart of b, while moving back at 0 ms returns
        // the previous track, a.
        assertTrue(q.previous(2500).restart)
        assertEquals("a", q.previous(0).id)
        q.setShuffleMode(BrowseMode.SONGS, 42L)
        assertEquals("a", q.currentId)
        val order = listOf("a") + q.peekIds(0, 10)
        assertEquals(setOf("a", "b", "c", "d"), order.toSet())
        // Saved and restored, the queue goes on in the same shuffled order.
        val copy = QueueNavigator()
        // The snapshot goes to JSON and back, and restore gets the same four ids, so the copy's
        // upcoming order must match the shuffled original.
        assertTrue(copy.restore(QueueController.snapshotFromJson(QueueController.snapshotToJson(q.snapshot()), 4), listOf("a", "b", "c", "d")))
        assertEquals(q.peekIds(0, 10), copy.peekIds(0, 10))
    }

    @Test
    fun theSleepTimerWaitsForItsDeadline() {
        var now = 1_000L
        var scheduledAt = -1L
        var fired = 0
        val timer = SleepTimer({ now }, object : SleepTimer.Scheduler {
            override fun schedule(atMillis: Long, callback: Function0<Any?>) { scheduledAt = atMillis }
            override fun cancel() { scheduledAt = -1L }
        }, { fired++ }, { _: Any?, _: Any? -> })
        // The deadline is now plus 60 000 ms: 1 000 + 60 000 = 61 000, so 1.0 here stands for one
        // minute.
        timer.start(1.0)
        assertEquals(61_000L, scheduledAt)
        now = 30_000L
        timer.fireIfDue()
        assertEquals(0, fired)
        // The time left is the deadline less now: 61 000 − 30 000 = 31 000, and nothing fires
        // before then.
        assertEquals(31_000L, timer.remainingMs)
        now = 61_000L
        timer.fireIfDue()
        assertEquals(1, fired)
        assertFalse(timer.isArmed)
    }
}
