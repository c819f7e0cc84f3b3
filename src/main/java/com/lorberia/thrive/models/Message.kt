package com.lorberia.thrive.models

/** A message between users: who sent it, its text and when, in milliseconds. */
data class Message(
    var id: String? = null,
    var senderId: String? = null,
    var text: String? = null,
    var timestampMs: Long = 0L
)
