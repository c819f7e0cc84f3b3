package com.lorberia.thrive.data.entity

/**
 * A stored record: its document id and the time of its last change, in milliseconds.
 */
open class BaseEntity {
    open var id: String? = null
    open var lastUpdatedMs: Long = 0L
}
