/*
 * Drives FollowedContentActivity under Robolectric. Each test seeds the "followed_content"
 * preferences that AppComponent opens and starts the screen from an intent for a content type. It
 * then checks the toolbar title, the sorted list, and how the edit action's icon and visibility
 * follow edit mode and unfollows.
 */
package com.solrodor.news.integration.discover

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.widget.ListView
import androidx.appcompat.widget.Toolbar
import com.gazettelive.R
import contenttype.FollowedContentType.Key
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FollowedContentActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * This is the same file name as AppComponent's store, so values put here are what the fragment
     * reads; the tests use commit so values land before the screen starts.
     */
    private val store = app.getSharedPreferences("followed_content", Context.MODE_PRIVATE)

    private fun start(intent: Intent): FollowedContentActivity {
        val activity = Robolectric.buildActivity(FollowedContentActivity::class.java, intent).setup().get()
        // Runs work posted to the main looper during setup, so it has finished before any
        // assertion.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun start(key: Key) = start(FollowedContentActivity.createIntent(app, key))

    private val FollowedContentActivity.toolbar: Toolbar
        get() = findViewById(R.id.activity_followed_content_toolbar)

    private val FollowedContentActivity.list: ListView
        get() = findViewById<android.view.ViewGroup>(R.id.activity_followed_content_fragment).getChildAt(0) as ListView

    private fun FollowedContentActivity.shown() = (0 until list.count).map { list.getItemAtPosition(it) }

    private fun FollowedContentActivity.editIcon() =
            shadowOf(toolbar.menu.findItem(R.id.action_edit).icon).createdFromResId

    @Test
    fun tagsScreenShowsTheFollowedTagsSorted() {
        store.edit().putStringSet("tags", setOf("Sport", "Politics", "Music")).commit()

        val activity = start(Key.Tags)

        assertEquals("Followed tags", activity.toolbar.title)
        assertEquals(listOf("Music", "Politics", "Sport"), activity.shown())
    }

    @Test
    fun sourcesScreenShowsTheFollowedSourcesSorted() {
        // The tags set is seeded too, to show that the sources screen reads only its own set.
        store.edit().putStringSet("sources", setOf("The Times", "Gazette")).putStringSet("tags", setOf("Sport")).commit()

        val activity = start(Key.Sources)

        assertEquals("Followed sources", activity.toolbar.title)
        assertEquals(listOf("Gazette", "The Times"), activity.shown())
    }

    @Test
    fun anIntentWithoutTheTypeThrows() {
        val error = assertThrows(IllegalArgumentException::class.java) {
            start(Intent(app, FollowedContentActivity::class.java))
        }
        // An intent without the type extra is reported as type -1.
        assertEquals("Unknown type: -1", error.message)
    }

    @Test
    fun theEditActionTogglesEditModeAndBackLeavesItFirst() {
        store.edit().putStringSet("tags", setOf("Sport")).commit()
        val activity = start(Key.Tags)
        assertEquals(R.drawable.ic_mode_edit, activity.editIcon())

        activity.toolbar.menu.performIdentifierAction(R.id.action_edit, 0)
        assertEquals(R.drawable.ic_mode_edit_close, activity.editIcon())

        // The first back only leaves edit mode; the second finishes.
        activity.onBackPressed()
        assertEquals(R.drawable.ic_mode_edit, activity.editIcon())
        assertFalse(activity.isFinishing)

        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aTapInEditModeUnfollowsAndTheLastOneEndsEditMode() {
        store.edit().putStringSet("tags", setOf("Sport", "Music")).commit()
        val activity = start(Key.Tags)

        // Outside edit mode a tap changes nothing.
        activity.list.performItemClick(null, 0, 0)
        assertEquals(listOf("Music", "Sport"), activity.shown())

        activity.toolbar.menu.performIdentifierAction(R.id.action_edit, 0)
        // Position 0 is "Music", first in sorted order.
        activity.list.performItemClick(null, 0, 0)
        assertEquals(setOf("Sport"), store.getStringSet("tags", null))
        assertEquals(listOf("Sport"), activity.shown())

        // Removing the last tag ends edit mode, restoring the edit icon, and the empty list hides
        // the action.
        activity.list.performItemClick(null, 0, 0)
        assertEquals(emptySet<String>(), store.getStringSet("tags", null))
        assertEquals(R.drawable.ic_mode_edit, activity.editIcon())
        assertFalse(activity.toolbar.menu.findItem(R.id.action_edit).isVisible)
    }

    @Test
    fun anEmptyListHidesTheEditAction() {
        // No stored set reads as empty, so the edit action starts hidden.
        val activity = start(Key.Tags)

        assertFalse(activity.toolbar.menu.findItem(R.id.action_edit).isVisible)
    }
}
