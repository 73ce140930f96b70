package itemviews

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import drawables.ThemedDrawableLoader

/**
 * A bottom toolbar item: an icon over its label. Its activated state reaches the icon, as a
 * ViewGroup hands that state to its children.
 */
class ToolbarItemView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private val icon = ImageView(context)
    private val label = TextView(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        addView(icon)
        addView(label)
    }

    fun setLabel(text: CharSequence) {
        label.text = text
    }

    /** Shows the icon and gives the label the style's colour. */
    fun setIcon(drawable: Drawable, style: String) {
        icon.setImageDrawable(drawable)
        ThemedDrawableLoader(style).color(context)?.let(label::setTextColor)
    }
}
