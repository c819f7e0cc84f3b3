/*
 * Copies a SectionVariant into an embedded Realm object and back, field for field. Together, from
 * and toModel keep all seven values, so a round trip returns an equal SectionVariant.
 */
package com.lorberia.thrive.domain.model.home

import io.realm.kotlin.types.EmbeddedRealmObject

/**
 * The device copy of a SectionVariant, held inside the record that owns it.
 */
class SectionVariantRealmEmbedded : EmbeddedRealmObject {
    var id: String? = null
    var skillLevel: String? = null
    var silenceLevel: String? = null
    var duration: String? = null
    var uri: String? = null
    var active: Boolean = true
    var default: Boolean = false

    /**
     * The arguments are positional and follow SectionVariant's constructor order, so reordering
     * either class's properties would silently swap values of the same type.
     */
    fun toModel(): SectionVariant = SectionVariant(id, skillLevel, silenceLevel, duration, uri, active, default)

    companion object {
        fun from(variant: SectionVariant): SectionVariantRealmEmbedded = SectionVariantRealmEmbedded().apply {
            id = variant.id
            skillLevel = variant.skillLevel
            silenceLevel = variant.silenceLevel
            duration = variant.duration
            uri = variant.uri
            active = variant.active
            default = variant.default
        }
    }
}
