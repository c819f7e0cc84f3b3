package com.lorberia.thrive.common.realm

import com.lorberia.thrive.ThriveApplication
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.Realm
import io.realm.kotlin.RealmConfiguration
import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.ext.toRealmDictionary
import io.realm.kotlin.types.RealmDictionary
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.TypedRealmObject
import kotlin.reflect.KClass

/**
 * Opens the realm file [name], in the app's files folder, holding the classes of [schema]
 * (embedded classes included).
 */
fun Realm.Companion.openRealm(schema: Set<KClass<out TypedRealmObject>>, name: String): Realm =
    open(RealmConfiguration.Builder(schema).name(name).directory(ThriveApplication.getAppContext().filesDir.path).build())

/**
 * Inserts [obj], or replaces the stored object with the same primary key.
 */
fun <T : RealmObject> MutableRealm.upsert(obj: T): T = copyToRealm(obj, UpdatePolicy.ALL)

/**
 * A plain map with each value of the dictionary transformed.
 */
fun <V, R> RealmDictionary<V>.mapRealmValues(transform: (V) -> R): Map<String, R> = mapValues { transform(it.value) }

fun <V, R> RealmDictionary<V>.toPlainMap(transform: (V) -> R): Map<String, R> = mapRealmValues(transform)

fun <V> Map<String, V>.toRealmMap(): RealmDictionary<V> = toRealmDictionary()
