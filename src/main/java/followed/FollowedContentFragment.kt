/*
 * Shows one string set of the app's followed-content store as a plain list and lets the host drive
 * editing. newInstance puts the set name and title in the arguments, and every later read goes
 * back to them. onCreateView builds the ListView and onViewCreated fills it. Each unfollow writes
 * the reduced set and refills the list. Edit and empty state reach the host only through the
 * nullable listener.
 */
package followed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.solrodor.news.MirrorApp
import com.solrodor.news.utils.ToolbarStyle

/**
 * Lists one string set of the followed-content store, sorted. In edit mode a tap on an item
 * unfollows it, and edit mode ends when nothing is left.
 */
class FollowedContentFragment : Fragment() {
    companion object {
        private const val ARG_SET = "arg_set"
        private const val ARG_TITLE = "arg_title"

        fun newInstance(set: String, @StringRes title: Int): FollowedContentFragment {
            return FollowedContentFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_SET, set)
                    putInt(ARG_TITLE, title)
                }
            }
        }
    }

    var listener: FollowedContentListener? = null

    val toolbarStyle: ToolbarStyle
        get() = ToolbarStyle(requireArguments().getInt(ARG_TITLE))

    var isEditing = false
        private set

    private lateinit var listView: ListView

    /**
     * Throws if the fragment was made without newInstance's arguments.
     */
    private val set: String
        get() = requireArguments().getString(ARG_SET)!!

    /**
     * Needs an attached fragment in a MirrorApp; followedContent is lateinit, so reading it before
     * AppComponent.initialize throws.
     */
    private val store
        get() = (requireActivity().application as MirrorApp).appComponent().followedContent

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        listView = ListView(inflater.context)
        listView.setOnItemClickListener { _, _, position, _ ->
            if (isEditing) {
                // The adapter holds the sorted strings, so the cast holds.
                unfollow(listView.getItemAtPosition(position) as String)
            }
        }
        return listView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        showItems()
    }

    fun toggleEditMode() {
        isEditing = !isEditing
        listener?.setEditMode(isEditing)
    }

    private fun followed(): Set<String> = store.getStringSet(set, null).orEmpty()

    private fun unfollow(item: String) {
        // Builds a new set, as the one getStringSet returns must not be changed.
        val left = followed() - item
        store.edit().putStringSet(set, left).apply()
        showItems()
        // Example: unfollowing the only item leaves an empty set, which switches edit mode off
        // after showItems has hidden the edit action.
        if (left.isEmpty()) {
            toggleEditMode()
        }
    }

    private fun showItems() {
        val items = followed().sorted()
        listView.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, items)
        // Nothing to edit hides the edit action.
        listener?.setEditActionHidden(items.isEmpty())
    }
}
