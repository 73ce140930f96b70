package followed

/**
 * What the followed-content fragment tells its host about editing.
 */
interface FollowedContentListener {
    fun setEditMode(editMode: Boolean)

    /** A true value hides the edit action. */
    fun setEditActionVisible(enabled: Boolean)
}
