package contenttype

/**
 * The kinds of followed content that the followed-content screen shows.
 */
object FollowedContentType {
    enum class Key(val value: Int) {
        Tags(0),
        Sources(1)
    }
}
