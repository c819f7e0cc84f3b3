// Stand-in for Realm Kotlin's extension functions (io.realm.kotlin.ext): list and dictionary builders, typed queries.
package io.realm.kotlin.ext

import io.realm.kotlin.TypedRealm
import io.realm.kotlin.query.RealmQuery
import io.realm.kotlin.types.RealmDictionary
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.StandInRealmDictionary
import io.realm.kotlin.types.StandInRealmList
import io.realm.kotlin.types.TypedRealmObject

fun <E> realmListOf(vararg elements: E): RealmList<E> = StandInRealmList(elements.asList())

fun <E> Iterable<E>.toRealmList(): RealmList<E> = StandInRealmList(toList())

fun <V> realmDictionaryOf(vararg entries: Pair<String, V>): RealmDictionary<V> = StandInRealmDictionary(entries.toMap())

fun <V> Map<String, V>.toRealmDictionary(): RealmDictionary<V> = StandInRealmDictionary(this)

fun <V> Iterable<Pair<String, V>>.toRealmDictionary(): RealmDictionary<V> = StandInRealmDictionary(toMap())

/** The objects of type T that match [query] (Realm Query Language: `field == $0 AND other IN $1`). */
inline fun <reified T : TypedRealmObject> TypedRealm.query(query: String = "TRUEPREDICATE", vararg args: Any?): RealmQuery<T> =
    query(T::class, query, *args)
