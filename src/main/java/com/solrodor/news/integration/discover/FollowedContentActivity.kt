/*
 * Hosts one followed-content list fragment, chosen from an Int type in the launching intent, and
 * mirrors that fragment's edit state in a toolbar menu item. createIntent stores the key's value;
 * onCreate initializes the app component, sets the layout, registers an attach listener and then
 * commits the resolved fragment. When the fragment attaches, the listener keeps a reference, makes
 * this activity its listener and styles the toolbar from it. The fragment reports edit mode and
 * edit-action visibility through setEditMode and setEditActionHidden, which are stored so they
 * still apply if the menu is created later. Back presses and the edit menu item both toggle edit
 * mode on the fragment rather than here.
 */
package com.solrodor.news.integration.discover

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.gazettelive.R
import com.solrodor.news.MirrorApp
import com.solrodor.news.utils.ToolbarStyler
import contenttype.FollowedContentType.Key
import followed.FollowedContentFragment
import followed.FollowedContentListener
import followedsources.FollowedSourcesFactory
import followedtags.FollowedTagsFactory

class FollowedContentActivity : BaseActivity(), FollowedContentListener {
    companion object Launcher {
        private const val EXTRA_FOLLOWED_CONTENT_TYPE = "extra_followed_content_type"

        /**
         * Only the key's Int value is stored; resolveFragment matches it back against Key.Tags and
         * Key.Sources.
         */
        fun createIntent(context: Context, type: Key): Intent {
            return Intent(context, FollowedContentActivity::class.java)
                    .putExtra(EXTRA_FOLLOWED_CONTENT_TYPE, type.value)
        }
    }

    /**
     * Lazy, so findViewById runs on first use in setupToolbar, after setContentView has inflated
     * the layout.
     */
    private val toolbar: Toolbar by lazy { findViewById(R.id.activity_followed_content_toolbar) }

    /**
     * Assigned in bindFragment when the fragment attaches; onBackPressed and onOptionsItemSelected
     * read it.
     */
    private lateinit var contentFragment: FollowedContentFragment

        /**
         * Null until onCreateOptionsMenu runs; while null, the setters only record state.
         */
        private var editMenuItem: MenuItem? = null

    /**
     * Last states reported by the fragment, replayed onto the menu item once it exists.
     */
    private var editMode = false

    private var editActionHidden = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

                val appComponent = (application as MirrorApp).appComponent()
        appComponent.initialize()

        setContentView(R.layout.activity_followed_content)

        // Registered before the transaction, so the fragment added by the commit below reaches
        // bindFragment.
        supportFragmentManager.addFragmentOnAttachListener { _, fragment ->
            bindFragment(fragment)
        }

        supportFragmentManager.beginTransaction()
                .replace(R.id.activity_followed_content_fragment, resolveFragment())
                .commit()
    }

    private fun resolveFragment(): FollowedContentFragment {
        // A missing extra reads as -1; any value matching neither key throws, so the activity is
        // expected to be started through createIntent.
        val typeValue = intent.getIntExtra(EXTRA_FOLLOWED_CONTENT_TYPE, -1)
        return when {
            typeValue == Key.Tags.value -> FollowedTagsFactory.newInstance()
            typeValue == Key.Sources.value -> FollowedSourcesFactory.newInstance()
            else -> throw IllegalArgumentException("Unknown type: $typeValue")
        }
    }

    private fun bindFragment(fragment: Fragment) {
        // The listener fires for every fragment attached to this manager; only followed-content
        // fragments are bound.
        if (fragment !is FollowedContentFragment) {
            return
        }

        contentFragment = fragment

        fragment.listener = this
        setupToolbar(fragment)
    }

    private fun setupToolbar(fragment: FollowedContentFragment) {
        ToolbarStyler.setup(toolbar, this, fragment.toolbarStyle)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
                return super.onPrepareOptionsMenu(menu)
    }

    override fun onBackPressed() {
        // While editing, Back only leaves edit mode instead of closing the activity.
        if (contentFragment.isEditing) {
                        contentFragment.toggleEditMode()
            return
        }

        super.onBackPressed()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_followed_tags, menu)

        editMenuItem = menu.findItem(R.id.action_edit)

        // Apply the state that may have been reported before the menu existed
                setEditMode(editMode)
        setEditActionHidden(editActionHidden)

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_edit) {
                        // The fragment owns the edit state; the icon changes only when setEditMode
                        // is called, not here.
                        contentFragment.toggleEditMode()
        }
        // Super is called even for the edit item, so the result is whatever the base class
        // returns.
        return super.onOptionsItemSelected(item)
    }

        override fun setEditMode(editMode: Boolean) {
        // Stored before the null check, so a call made before the menu exists is not lost.
        this.editMode = editMode

        val menuItem = editMenuItem ?: return

        if (editMode) {
            menuItem.setIcon(R.drawable.ic_mode_edit_close)
        } else {
            menuItem.setIcon(R.drawable.ic_mode_edit)
        }
    }

    override fun setEditActionHidden(hidden: Boolean) {
        this.editActionHidden = hidden

        val menuItem = editMenuItem ?: return
        // Visibility is the inverse of hidden.
        menuItem.isVisible = !hidden
    }
}
