/*
 * Reports night mode by masking uiMode to its night bits and comparing them with
 * UI_MODE_NIGHT_YES.
 */
package theme

import android.content.Context
import android.content.res.Configuration

object ThemeUtils {
    fun isNightMode(context: Context): Boolean {
        val nightMode = context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        return nightMode == Configuration.UI_MODE_NIGHT_YES
    }
}
