package com.solrodor.news.utils

import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

/**
 * What a screen wants of its toolbar: the title.
 */
class ToolbarStyle(@StringRes val title: Int)

object ToolbarStyler {
    /**
     * Makes the toolbar the activity's action bar, so the options menu shows on it, and titles it.
     */
    fun setup(toolbar: Toolbar, activity: AppCompatActivity, style: ToolbarStyle) {
        activity.setSupportActionBar(toolbar)
        activity.supportActionBar!!.setTitle(style.title)
    }
}
