package formatting

import android.graphics.Paint
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.LeadingMarginSpan
import android.text.style.LineHeightSpan
import androidx.core.text.HtmlCompat

/**
 * Turns paragraph text, which may carry simple HTML (links, bold, italics), into styled text whose
 * paragraphs have their first line indented and stand a gap apart.
 */
object ParagraphFormatter {
    fun format(text: String, indentPx: Int, paragraphGap: Int): CharSequence {
        // The compact mode ends each block, a <p> among them, with a single newline.
        val styled = SpannableStringBuilder(HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_COMPACT).trimEnd())
        var start = 0
        while (start < styled.length) {
            val newline = styled.indexOf('\n', start)
            val end = if (newline < 0) styled.length else newline + 1
            styled.setSpan(LeadingMarginSpan.Standard(indentPx, 0), start, end, Spanned.SPAN_PARAGRAPH)
            if (newline >= 0) {
                styled.setSpan(GapSpan(paragraphGap), start, end, Spanned.SPAN_PARAGRAPH)
            }
            start = end
        }
        return styled
    }

    /** Adds the gap below the last line of the paragraph that it spans. */
    private class GapSpan(private val gap: Int) : LineHeightSpan {
        override fun chooseHeight(text: CharSequence, start: Int, end: Int, spanstartv: Int, lineHeight: Int, fm: Paint.FontMetricsInt) {
            if (end == (text as Spanned).getSpanEnd(this)) {
                fm.descent += gap
                fm.bottom += gap
            }
        }
    }
}
