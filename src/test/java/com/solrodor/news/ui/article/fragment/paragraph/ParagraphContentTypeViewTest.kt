/*
 * Checks that ParagraphContentTypeView renders HTML paragraphs through a TextSizeProvider: the
 * text size comes in sp, and the HTML is reduced to text with a link span. Every paragraph is
 * indented by the provider's indent, with a gap after the first. Binding null text leaves the
 * earlier text and size in place.
 */
package com.solrodor.news.ui.article.fragment.paragraph

import android.text.Spanned
import android.text.style.URLSpan
import android.util.TypedValue
import android.view.View.MeasureSpec
import androidx.appcompat.app.AppCompatActivity
import com.gazettelive.R
import com.solrodor.news.TextSizeProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "xhdpi")
class ParagraphContentTypeViewTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    private fun sizes(size: Float) = object : TextSizeProvider {
        override fun textSize() = size
        // The 30 px indent that both paragraphs' left edges are checked against.
        override fun indentSize() = 30
    }

    @Test
    fun bindShowsTheFormattedParagraphsAtTheProvidersSize() {
        val view = ParagraphContentTypeView(activity)
        view.bindContent("<p>One <a href=\"https://example.com\">link</a></p><p>Two</p>", sizes(20f))
        // Measuring at a fixed width builds the layout that the indent and descent checks read.
        view.measure(MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))

        val metrics = activity.resources.displayMetrics
        // The provider's 20 sp, converted to px with the activity's display metrics.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20f, metrics), view.textSize)
        val text = view.text as Spanned
        // The two <p> blocks come out as lines joined by one newline, with none trailing.
        assertEquals("One link\nTwo", text.toString())
        val link = text.getSpans(0, text.length, URLSpan::class.java).single()
        assertEquals("link", text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString())
        assertEquals(0xFF17469D.toInt(), view.linkTextColors.defaultColor)

        val layout = view.layout
        assertEquals(listOf(30, 30), listOf(layout.getParagraphLeft(0), layout.getParagraphLeft(1)))
        // The first paragraph's last line carries the gap below its descent and the line spacing.
        val gap = activity.resources.getDimensionPixelSize(R.dimen.trinity_mirror_gap_small)
        assertEquals(view.paint.fontMetricsInt.descent + view.lineSpacingExtra.toInt() + gap, layout.getLineDescent(0))
    }

    @Test
    fun nullTextKeepsTheEarlierBind() {
        val view = ParagraphContentTypeView(activity)
        view.bindContent("Kept", sizes(20f))

        // A null bind with a larger size must change neither the text nor the size.
        view.bindContent(null, sizes(30f))

        assertEquals("Kept", view.text.toString())
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20f, activity.resources.displayMetrics), view.textSize)
    }
}
