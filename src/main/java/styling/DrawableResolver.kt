package styling

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

object DrawableResolver {
    /** The drawable, mutated so that its tint reaches no other user of the resource. */
    fun resolve(context: Context, resId: Int, color: Int): Drawable {
        return ContextCompat.getDrawable(context, resId)!!.mutate().apply { setTint(color) }
    }
}
