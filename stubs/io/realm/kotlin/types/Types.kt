// Stand-in for Realm Kotlin (io.realm.kotlin:library-base), not the real library: its native core exists for
// Linux x86-64 only, and this app must run on Arm too. The object types the app's models implement.
package io.realm.kotlin.types

interface BaseRealmObject

interface TypedRealmObject : BaseRealmObject

/** A top-level object, stored on its own and found by queries. */
interface RealmObject : TypedRealmObject

/** An object kept only inside its parent object. */
interface EmbeddedRealmObject : TypedRealmObject

/** A list field of a realm object. */
interface RealmList<E> : MutableList<E>

/** A map field of a realm object, keyed by strings. */
interface RealmMap<K, V> : MutableMap<K, V>

interface RealmDictionary<V> : RealmMap<String, V>

internal class StandInRealmList<E>(items: Collection<E>) : ArrayList<E>(items), RealmList<E>

internal class StandInRealmDictionary<V>(entries: Map<String, V>) : LinkedHashMap<String, V>(entries), RealmDictionary<V>
