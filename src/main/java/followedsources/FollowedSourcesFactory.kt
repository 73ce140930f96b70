/*
 * Builds the followed-content screen over the store's "sources" set and titles it.
 */
package followedsources

import com.gazettelive.R
import followed.FollowedContentFragment

object FollowedSourcesFactory {
    fun newInstance(): FollowedContentFragment =
            FollowedContentFragment.newInstance("sources", R.string.followed_sources_title)
}
