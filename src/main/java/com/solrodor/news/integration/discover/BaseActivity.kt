package com.solrodor.news.integration.discover

import androidx.appcompat.app.AppCompatActivity

/**
 * The base of the app's AppCompat screens.
 */
abstract class BaseActivity : AppCompatActivity()
