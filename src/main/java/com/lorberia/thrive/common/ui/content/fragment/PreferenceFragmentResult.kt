package com.lorberia.thrive.common.ui.content.fragment

/** Request key of the result a preference picker sets on its parent fragment manager. */
const val FRAGMENT_RESULT_KEY = "com.lorberia.thrive.common.ui.content.fragment.PREFERENCE_RESULT"

/** Result entry naming which preference the result holds. */
const val FRAGMENT_RESULT_PREF_TYPE = "com.lorberia.thrive.common.ui.content.fragment.PREFERENCE_TYPE"

/** Result entry holding the chosen value. */
const val FRAGMENT_RESULT_PREF = "com.lorberia.thrive.common.ui.content.fragment.PREFERENCE"

/** Preference type of the silence picker. */
const val PREF_SILENCE = "silence"

/** Preference type of the background sounds picker. */
const val PREF_SOUNDS = "sounds"
