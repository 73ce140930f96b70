package com.solrodor.news

/**
 * The article's current text sizes, handed in by whoever shows the paragraph.
 */
interface TextSizeProvider {
    /** The paragraph text size, in sp. */
    fun textSize(): Float

    /** The indent of a paragraph's first line, in px. */
    fun indentSize(): Int
}
