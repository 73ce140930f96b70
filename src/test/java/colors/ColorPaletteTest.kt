/*
 * Checks that color1 converts to the literal ARGB int and that its channels, scaled to 0–255, give
 * the same opaque values.
 */
package colors

import androidx.compose.ui.graphics.toArgb
import org.junit.Assert.assertEquals
import org.junit.Test

class ColorPaletteTest {
    @Test
    fun aLiteralDecodesAsItsOpaqueColour() {
        assertEquals(0xFFFF232C.toInt(), color1.toArgb())
        assertEquals(listOf(1f, 255f, 35f, 44f), listOf(color1.alpha, color1.red * 255, color1.green * 255, color1.blue * 255))
    }
}
