/*
 * Lets a caller receive plain-text messages and error messages through two callbacks.
 */
package com.lorberia.thrive.listeners

interface AdapterCallback {
    fun onMessage(message: String)
    fun onError(message: String)
}
