/*
 * Configures an article paragraph text view. The init block fixes relative padding, text
 * appearance, extra line spacing, and themed text and link colors. bindContent then applies the
 * provider's text size and sets the text after formatting it with the provider's indent and a
 * small paragraph gap.
 */
package com.solrodor.news.ui.article.fragment.paragraph

import styling.ColorResolver
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import androidx.core.widget.TextViewCompat
import com.gazettelive.R
import com.google.android.material.textview.MaterialTextView
import com.solrodor.news.TextSizeProvider
import formatting.ParagraphFormatter

class ParagraphContentTypeView constructor(
    context: Context,
    attrs: AttributeSet? = null
) : MaterialTextView(context, attrs) {

    init {
        val horizontalPadding = resources.getDimensionPixelSize(R.dimen.viewMarginLarge)
        val verticalPadding = resources.getDimensionPixelSize(R.dimen.paragraphVerticalMargin)
        setPaddingRelative(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)

        TextViewCompat.setTextAppearance(this, R.style.TextAppearance_Body1_Paragraph)

        val lineSpacingExtra = resources.getDimensionPixelSize(R.dimen.lineSpacingExtraParagraph)
        // Adds a fixed pixel amount to each line; the multiplier of 1 keeps the font's own line
        // height.
        setLineSpacing(lineSpacingExtra.toFloat(), 1f)

        setTextColor(ColorResolver.resolveColor(context, android.R.attr.textColorSecondary))
        setLinkTextColor(ColorResolver.resolveColor(context, R.attr.colorway))
    }

    fun bindContent(text: String?, textSizeProvider: TextSizeProvider) {
        // Null text returns early, leaving the previous text and size unchanged.
        text ?: return

        val indentPx = textSizeProvider.indentSize()
        val paragraphGap = resources.getDimensionPixelSize(R.dimen.trinity_mirror_gap_small)

        // The provider's value is read as sp, so it scales with the user's system font size.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeProvider.textSize())
        setText(ParagraphFormatter.format(text, indentPx, paragraphGap))
    }

}
