package styling

import android.content.Context
import android.util.TypedValue
import androidx.core.content.ContextCompat

object ColorResolver {
    /**
     * The colour of a theme attribute. Where the attribute names a colour resource, a colour
     * state list among them, that resource's default colour is taken.
     */
    fun resolveColor(context: Context, attr: Int): Int {
        val value = TypedValue()
        context.theme.resolveAttribute(attr, value, true)
        return if (value.resourceId != 0) ContextCompat.getColor(context, value.resourceId) else value.data
    }
}
