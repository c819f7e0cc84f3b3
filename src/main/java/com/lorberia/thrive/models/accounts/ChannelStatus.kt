package com.lorberia.thrive.models.accounts

/** Whether the user of a push channel (device) is signed in. */
enum class ChannelStatus {
    LOGGED_IN,
    LOGGED_OUT
}
