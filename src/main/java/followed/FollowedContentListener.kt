package followed

/**
 * What the followed-content fragment tells its host about editing.
 */
interface FollowedContentListener {
    fun setEditMode(editMode: Boolean)

    fun setEditActionHidden(hidden: Boolean)
}
