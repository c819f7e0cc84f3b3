package com.lorberia.thrive.screens.home.game.shop

import android.view.LayoutInflater
import android.view.ViewGroup

/** A view binding's inflate function: (inflater, parent, attachToParent) -> binding. */
typealias Inflate<T> = (LayoutInflater, ViewGroup?, Boolean) -> T
