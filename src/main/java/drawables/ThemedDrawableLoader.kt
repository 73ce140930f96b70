package drawables

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import com.gazettelive.R
import styling.ColorResolver

/**
 * Tints icons for a style: "light" icons sit on a light surface and take the theme's colorway,
 * "dark" icons are white. Any other style has no colour and loads no drawable.
 */
class ThemedDrawableLoader(private val style: String) {

    fun color(context: Context): Int? = when (style) {
        "light" -> ColorResolver.resolveColor(context, R.attr.colorway)
        "dark" -> Color.WHITE
        else -> null
    }

    fun load(context: Context, resId: Int, resolve: (Context, Int, Int) -> Drawable): Drawable? {
        return color(context)?.let { resolve(context, resId, it) }
    }
}
