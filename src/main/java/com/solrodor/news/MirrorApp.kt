package com.solrodor.news

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

class MirrorApp : Application() {
    private val component by lazy { AppComponent(this) }

    fun appComponent(): AppComponent = component
}

/**
 * The app's single component: holds what the screens read.
 */
class AppComponent(private val app: Application) {
    /** The followed tags and sources, as the string sets "tags" and "sources". */
    lateinit var followedContent: SharedPreferences
        private set

    /**
     * Opens the followed-content store. The framework hands back the same store on every call, so
     * each screen start may call this.
     */
    fun initialize() {
        followedContent = app.getSharedPreferences("followed_content", Context.MODE_PRIVATE)
    }
}
