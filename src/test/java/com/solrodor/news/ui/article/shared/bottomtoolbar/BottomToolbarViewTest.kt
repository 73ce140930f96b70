/*
 * Exercises BottomToolbarView with items from ItemFactory. It checks order, labels, equal widths,
 * background by night mode, click ids, the bookmark icon and visibility setters, and label colours
 * per style.
 */
package com.solrodor.news.ui.article.shared.bottomtoolbar

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.gazettelive.R
import com.solrodor.news.ui.article.shared.bottomtoolbar.BottomToolbarView.ItemFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class BottomToolbarViewTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    /**
     * Items and the view get the same style, which picks the label colour.
     */
    private fun toolbar(style: String = "light") = BottomToolbarView(activity, null).apply {
        setItems(ItemFactory.createItems(activity, style), style)
    }

    private fun BottomToolbarView.item(index: Int) = getChildAt(index) as ViewGroup

    /**
     * Each item is an icon over its label, so child 1 is the label and child 0 the icon.
     */
    private fun BottomToolbarView.label(index: Int) = item(index).getChildAt(1) as TextView

    private fun BottomToolbarView.iconRes(index: Int) =
            shadowOf((item(index).getChildAt(0) as ImageView).drawable.current).createdFromResId

    @Test
    fun itemsStandInOrderInEqualWidths() {
        val toolbar = toolbar()

        assertEquals(listOf("Share", "Save", "Comments", "Text size"), (0..3).map { toolbar.label(it).text.toString() })
        assertEquals("Bookmark this article", toolbar.item(1).contentDescription)
        assertEquals("Bookmark", toolbar.item(1).tooltipText)
        (0..3).map { toolbar.item(it).layoutParams as LinearLayout.LayoutParams }.forEach {
            assertEquals(0, it.width)
            assertEquals(1f, it.weight)
        }
        // Outside night mode the toolbar gets no background.
        assertNull(toolbar.background)
    }

    @Test
    @Config(qualifiers = "night")
    fun nightModeTakesTheElevatedSurfaceColour() {
        val background = (toolbar().background as ColorDrawable).color

        // Night mode gives an opaque colour, one other than the literal below.
        assertEquals(0xFF, Color.alpha(background))
        assertNotEquals(0xFF121212.toInt(), background)
    }

    @Test
    fun clicksEmitTheItemIds() {
        val toolbar = toolbar()
        // test() subscribes a recorder, so clicks are kept in the order they are performed.
        val clicks = toolbar.getClicks().test()

        toolbar.item(2).performClick()
        toolbar.item(0).performClick()

        // Ids arrive in click order, not item order.
        clicks.assertValues(R.id.article_detail_bottom_toolbar_comments, R.id.article_detail_bottom_toolbar_share)
    }

    @Test
    fun bookmarkStateAndVisibilitySetters() {
        val toolbar = toolbar()
        assertEquals(R.drawable.ic_bottom_toolbar_unbookmarked, toolbar.iconRes(1))

        // Activating the bookmark item switches its icon to the bookmarked one.
        ItemFactory.setItemActivated(toolbar, true)
        assertEquals(R.drawable.ic_bottom_toolbar_bookmarked, toolbar.iconRes(1))

        ItemFactory.setBookmarkVisible(toolbar, false)
        ItemFactory.setCommentsVisible(toolbar, false)
        // Only bookmark and comments hide, and they go GONE rather than INVISIBLE.
        assertEquals(listOf(View.VISIBLE, View.GONE, View.GONE, View.VISIBLE), (0..3).map { toolbar.item(it).visibility })
        ItemFactory.setCommentsVisible(toolbar, true)
        assertEquals(View.VISIBLE, toolbar.item(2).visibility)
    }

    @Test
    fun theStylePicksTheColourAndAnUnknownOneThrows() {
        assertEquals(0xFF17469D.toInt(), toolbar("light").label(0).currentTextColor)
        assertEquals(Color.WHITE, toolbar("dark").label(0).currentTextColor)

        // An unknown style has no colour in ThemedDrawableLoader, and creating items with it
        // throws NullPointerException.
        assertThrows(NullPointerException::class.java) { ItemFactory.createItems(activity, "sepia") }
    }
}
