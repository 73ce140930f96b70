/*
 * Shows a horizontal bar of equal-width items built from ToolbarItem descriptions and exposes
 * their clicks as one stream of item ids. ItemFactory builds the standard share, bookmarks,
 * comments and text-resize items with drawables loaded for a style; the bookmarks icon is a state
 * list that switches on the activated state. setItems rebuilds both the child views and the
 * per-item click streams, so getClicks should be called after setItems and again after any later
 * call. ItemFactory's show, hide and activate helpers address children by index, so they depend on
 * the order of the list from createItems.
 */
package com.solrodor.news.ui.article.shared.bottomtoolbar

import styling.DrawableResolver
import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.TooltipCompat
import com.gazettelive.R
import com.google.android.material.elevation.ElevationOverlayProvider
import io.reactivex.Observable
import itemviews.ToolbarItemView
import theme.ThemeUtils
import com.jakewharton.rxbinding2.view.clicks
import drawables.ThemedDrawableLoader

class BottomToolbarView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * Lazy, resolved when the first item's layout params are built.
     */
    private val itemHeight: Int by lazy {
        resources.getDimensionPixelSize(R.dimen.article_bottom_toolbar_height)
    }

    /**
     * One stream per item view, in the order added; cleared together with the views in setItems.
     */
    private val clickStreams = mutableListOf<Observable<Int>>()

    init {
        orientation = HORIZONTAL

        // Only in night mode, the background is the theme surface color with an elevation overlay,
        // using the viewMargin dimension as the elevation in pixels; otherwise the background is
        // left as is.
        if (ThemeUtils.isNightMode(context)) {
            val elevation = resources.getDimensionPixelSize(R.dimen.viewMargin).toFloat()
            val themedBackground = ElevationOverlayProvider(context)
                    .compositeOverlayWithThemeSurfaceColorIfNeeded(elevation)

            setBackgroundColor(themedBackground)
        }
    }

    private fun createItemView(item: ToolbarItem, style: String): ToolbarItemView {
        val itemView = ToolbarItemView(context, null)
        // The view id equals the item id, the same value its clicks emit.
        itemView.id = item.id

        itemView.setLabel(item.label!!)
        itemView.setIcon(item.drawable, style)
        itemView.contentDescription = item.contentDescription

        TooltipCompat.setTooltipText(itemView, item.tooltip)

        return itemView
    }

    private fun createItemLayoutParams(): LayoutParams {
        // Zero width with weight 1 shares the bar equally: four visible items take a quarter each,
        // and a GONE item is skipped, so the other three take a third each.
        return LayoutParams(0, itemHeight).apply {
            weight = 1f
        }
    }

    private fun addItem(item: ToolbarItem, style: String) {
        val itemView = createItemView(item, style)

        // Each click is mapped to the item's id, so subscribers to the merged stream can tell
        // which item fired.
        val clicks = itemView
                .clicks()
                .map { item.id }

        clickStreams += clicks

        addView(itemView, createItemLayoutParams())
    }

    fun setItems(items: List<ToolbarItem>, style: String) {
        // Old streams are dropped with their views, so the merged stream covers only the current
        // items.
        clickStreams.clear()
        removeAllViews()

        items.forEach { item ->
            addItem(item, style)
        }
    }

    fun getClicks(): Observable<Int> {
        return Observable.merge(clickStreams)
    }

    /**
     * Label is nullable here, but createItemView dereferences it with !!, so items passed to
     * setItems need a label.
     */
    class ToolbarItem(
        val id: Int,
        val label: CharSequence?,
        val contentDescription: CharSequence,
        val tooltip: CharSequence,
        val drawable: Drawable
    )

    object ItemFactory {
        fun createItems(context: Context, style: String): List<ToolbarItem> {
            // setItems adds children in list order, so this order fixes the child indices used by
            // setItemActivated and the visibility helpers below.
            return listOf(
                    createItem(
                            context = context,
                            id = R.id.article_detail_bottom_toolbar_share,
                            labelRes = R.string.article_bottom_toolbar_share_text,
                            contentDescriptionRes = R.string.article_bottom_toolbar_share_content_desc,
                            tooltipRes = R.string.article_bottom_toolbar_share_tooltip,
                            drawableRes = R.drawable.ic_bottom_toolbar_share,
                            style = style),

                    buildItem(
                            context = context,
                            id = R.id.article_detail_bottom_toolbar_bookmarks,
                            labelRes = R.string.article_bottom_toolbar_bookmarks_text,
                            contentDescriptionRes = R.string.article_bottom_toolbar_bookmarks_content_desc,
                            tooltipRes = R.string.article_bottom_toolbar_bookmarks_tooltip,
                            drawable = createBookmarkIcon(context, style)),

                    createItem(
                            context = context,
                            id = R.id.article_detail_bottom_toolbar_comments,
                            labelRes = R.string.article_bottom_toolbar_comments_text,
                            contentDescriptionRes = R.string.article_bottom_toolbar_comments_content_desc,
                            tooltipRes = R.string.article_bottom_toolbar_comments_tooltip,
                            drawableRes = R.drawable.ic_bottom_toolbar_comment,
                            style = style),

                    createItem(
                            context = context,
                            id = R.id.article_detail_bottom_toolbar_text_resize,
                            labelRes = R.string.article_bottom_toolbar_text_resize_text,
                            contentDescriptionRes = R.string.article_bottom_toolbar_text_resize_content_desc,
                            tooltipRes = R.string.article_bottom_toolbar_text_resize_tooltip,
                            drawableRes = R.drawable.ic_bottom_toolbar_text_resize,
                            style = style))
        }

        /**
         * Loads the drawable through a ThemedDrawableLoader for the given style, passing
         * getThemedDrawable as the callback that receives a color, then builds the item.
         */
        private fun createItem(
                        context: Context,
            id: Int,
            labelRes: Int,
            contentDescriptionRes: Int,
            tooltipRes: Int,
            drawableRes: Int,
            style: String
        ): ToolbarItem {
            val drawableLoader = ThemedDrawableLoader(style)

            val drawable = drawableLoader.load(context, drawableRes, ::getThemedDrawable)

            return buildItem(
                    context = context,
                    id = id,
                    labelRes = labelRes,
                    contentDescriptionRes = contentDescriptionRes,
                    tooltipRes = tooltipRes,
                    drawable = drawable)
        }

        /**
         * Resolves the three strings from resources; the drawable must be non-null because
         * ToolbarItem requires one.
         */
        private fun buildItem(
                        context: Context,
            id: Int,
            labelRes: Int,
            contentDescriptionRes: Int,
            tooltipRes: Int,
            drawable: Drawable?
        ): ToolbarItem {
            return ToolbarItem(
                    id = id,
                    label = context.getString(labelRes),
                    contentDescription =  context.getString(contentDescriptionRes),
                    tooltip = context.getString(tooltipRes),
                    drawable = drawable!!)
        }

        private fun getThemedDrawable(context: Context, resId: Int, color: Int): Drawable {
            return DrawableResolver.resolve(context, resId, color)
        }

        /**
         * Both icons are loaded with the same style, so the bookmarked and unbookmarked states
         * stay visually consistent.
         */
        private fun createBookmarkIcon(context: Context, style: String): StateListDrawable {
            val drawableLoader = ThemedDrawableLoader(style)

            val selectedIcon = drawableLoader.load(context, R.drawable.ic_bottom_toolbar_bookmarked) { ctx, resId, color ->
                DrawableResolver.resolve(ctx, resId, color)
            }
            val normalIcon = drawableLoader.load(context, R.drawable.ic_bottom_toolbar_unbookmarked) { ctx, resId, color ->
                DrawableResolver.resolve(ctx, resId, color)
            }

            val stateListDrawable = StateListDrawable()
            // When the state changes, the new icon fades in over the long animation time and the
            // old one fades out over the short time.
            stateListDrawable.setEnterFadeDuration(context.resources.getInteger(android.R.integer.config_longAnimTime))
            stateListDrawable.setExitFadeDuration(context.resources.getInteger(android.R.integer.config_shortAnimTime))

            // The first matching state wins: activated shows the bookmarked icon and any other
            // state shows the normal one, so every state is covered.
            stateListDrawable.addState(intArrayOf(android.R.attr.state_activated), selectedIcon)
            stateListDrawable.addState(intArrayOf(-android.R.attr.state_activated), normalIcon)

            return stateListDrawable
        }

        // Child 1 is the bookmarks item, child 2 the comments item
        fun setItemActivated(toolbar: BottomToolbarView, activated: Boolean) {
            // Activating child 1 makes its state-list icon switch to the bookmarked drawable.
            toolbar.getChildAt(1).isActivated = activated
        }

        fun setBookmarkVisible(toolbar: BottomToolbarView, visible: Boolean) {
            // GONE takes the item out of the weighted layout, so the remaining items widen to fill
            // the bar.
            toolbar.getChildAt(1).visibility = if (visible) View.VISIBLE else View.GONE
        }

        fun setCommentsVisible(toolbar: BottomToolbarView, visible: Boolean) {
            toolbar.getChildAt(2).visibility = if (visible) View.VISIBLE else View.GONE
        }
    }
}
