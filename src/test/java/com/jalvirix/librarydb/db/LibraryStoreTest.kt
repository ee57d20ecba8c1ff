package com.jalvirix.librarydb.db

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class LibraryStoreTest {
    @get:Rule
    val tmp = TemporaryFolder()

    private val context: Context get() = RuntimeEnvironment.getApplication()

    /** Room refuses queries on the main thread, which is the test's thread here. */
    private fun <T> off(block: () -> T): T = Executors.newSingleThreadExecutor().submit(block).get()

    @Test
    fun opensANewLibrary() {
        val dir = tmp.newFolder()
        val store = LibraryStore.openAt(context, dir)
        assertTrue(java.io.File(dir, "npod.db").isFile)
        assertFalse(store.recovered)
        assertEquals(0L, off { store.revision() })
        assertEquals(0, off { store.countPlayable() })
        store.database().close()
    }
}
