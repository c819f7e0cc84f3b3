package com.lorberia.thrive

import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the screens shown without the home tabs (the splash screen). Its Hilt base
 * (Hilt_SplashScreenActivity) extends it.
 */
abstract class BaseNoTabActivity : AppCompatActivity()
