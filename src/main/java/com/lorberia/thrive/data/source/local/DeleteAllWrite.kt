/*
 * Write block that deletes every object in the realm it is given.
 */
package com.lorberia.thrive.data.source.local

import io.realm.kotlin.MutableRealm

internal object DeleteAllWrite : (MutableRealm) -> Unit {
    override fun invoke(realm: MutableRealm) {
        realm.deleteAll()
    }
}
