/*
 * Builds the followed-content screen over the store's "tags" set, titled to match.
 */
package followedtags

import com.gazettelive.R
import followed.FollowedContentFragment

object FollowedTagsFactory {
    fun newInstance(): FollowedContentFragment =
            FollowedContentFragment.newInstance("tags", R.string.followed_tags_title)
}
