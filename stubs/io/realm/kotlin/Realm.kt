// Stand-in for Realm Kotlin (io.realm.kotlin:library-base), not the real library: Realm's native core is built
// for Linux x86-64 only, and this app must run on Arm as well. Each realm (directory + name) is a store of the
// app's own model objects, kept in memory for the life of the process; a write runs under the store's lock and
// is undone (objects added or removed) when its block throws; queries and flows read the objects stored.
package io.realm.kotlin

import io.realm.kotlin.query.RealmQuery
import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.TypedRealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import java.io.File
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.MutableStateFlow

enum class UpdatePolicy { ERROR, ALL }

/** A realm that can be queried. */
interface TypedRealm {
    fun <T : TypedRealmObject> query(clazz: KClass<T>, query: String = "TRUEPREDICATE", vararg args: Any?): RealmQuery<T>
}

class RealmConfiguration private constructor(val schema: Set<KClass<out TypedRealmObject>>, val path: String) {
    class Builder(private val schema: Set<KClass<out TypedRealmObject>>) {
        private var name = "default.realm"
        private var directory: String = File("").absolutePath

        fun name(name: String) = apply { this.name = name }

        fun directory(path: String) = apply { directory = path }

        fun build() = RealmConfiguration(schema, File(directory, name).path)
    }
}

class Realm private constructor(private val store: StandInStore) : TypedRealm {

    suspend fun <R> write(block: MutableRealm.() -> R): R = store.write(block)

    fun <R> writeBlocking(block: MutableRealm.() -> R): R = store.write(block)

    override fun <T : TypedRealmObject> query(clazz: KClass<T>, query: String, vararg args: Any?): RealmQuery<T> =
        RealmQuery.parse(store, clazz, query, args)

    fun close() = Unit

    companion object {
        fun open(configuration: RealmConfiguration): Realm = Realm(StandInStore.forPath(configuration.path))
    }
}

/** The realm inside a write block. */
class MutableRealm internal constructor(private val store: StandInStore) : TypedRealm {

    override fun <T : TypedRealmObject> query(clazz: KClass<T>, query: String, vararg args: Any?): RealmQuery<T> =
        RealmQuery.parse(store, clazz, query, args)

    /** Stores [instance]; with [UpdatePolicy.ALL] it replaces a stored object of the same primary key. */
    fun <T : RealmObject> copyToRealm(instance: T, updatePolicy: UpdatePolicy = UpdatePolicy.ERROR): T =
        instance.also { store.put(it, updatePolicy) }

    /** The stored object, or null once it was deleted. */
    fun <T : TypedRealmObject> findLatest(obj: T): T? = obj.takeIf { store.contains(it) }

    /** Deletes an object, the results of a query, or what a query finds. */
    fun delete(deleteable: Any) {
        when (deleteable) {
            is RealmQuery<*> -> deleteable.find().forEach { store.remove(it!!) }
            is RealmResults<*> -> deleteable.toList().forEach { store.remove(it!!) }
            else -> store.remove(deleteable)
        }
    }

    /** Deletes every object of [schemaClass]. */
    fun delete(schemaClass: KClass<out TypedRealmObject>) = store.clear(schemaClass)

    fun deleteAll() = store.clearAll()
}

internal class StandInStore private constructor() {
    private val lock = Any()
    private var objects = LinkedHashMap<KClass<*>, MutableList<Any>>()

    /** Counts the writes; the query flows emit again after each one. */
    val version = MutableStateFlow(0L)

    fun <R> write(block: MutableRealm.() -> R): R = synchronized(lock) {
        val before = LinkedHashMap(objects.mapValues { it.value.toMutableList() })
        try {
            MutableRealm(this).block().also { version.value = version.value + 1 }
        } catch (e: Throwable) {
            objects = before
            throw e
        }
    }

    fun all(clazz: KClass<*>): List<Any> = synchronized(lock) { objects[clazz]?.toList().orEmpty() }

    fun contains(obj: Any): Boolean = synchronized(lock) { objects[obj::class]?.any { it === obj } == true }

    fun put(obj: Any, policy: UpdatePolicy) = synchronized(lock) {
        val list = objects.getOrPut(obj::class) { mutableListOf() }
        val key = primaryKey(obj::class.java) ?: return@synchronized list.add(obj)
        val keyValue = read(obj, key)
        val index = list.indexOfFirst { read(it, key) == keyValue }
        when {
            index < 0 -> list.add(obj)
            policy == UpdatePolicy.ALL -> list[index] = obj
            else -> throw IllegalArgumentException("An object of ${obj::class.simpleName} with primary key $keyValue is already stored")
        }
    }

    fun remove(obj: Any) = synchronized(lock) { objects[obj::class]?.removeAll { it === obj } }

    fun clear(clazz: KClass<*>) = synchronized(lock) { objects.remove(clazz) }

    fun clearAll() = synchronized(lock) { objects.clear() }

    companion object {
        private val stores = HashMap<String, StandInStore>()

        fun forPath(path: String): StandInStore = synchronized(stores) { stores.getOrPut(path) { StandInStore() } }

        private fun primaryKey(cls: Class<*>): String? =
            generateSequence(cls) { it.superclass }.flatMap { it.declaredFields.asSequence() }
                .firstOrNull { it.isAnnotationPresent(PrimaryKey::class.java) }?.name

        /** The value of property [name] of [obj], through its getter (or field). */
        fun read(obj: Any, name: String): Any? {
            val cls = obj.javaClass
            val getter = listOf("get" + name.replaceFirstChar { it.uppercase() }, name)
                .firstNotNullOfOrNull { runCatching { cls.getMethod(it) }.getOrNull() }
            if (getter != null) return getter.invoke(obj)
            val field = generateSequence(cls as Class<*>) { it.superclass }
                .firstNotNullOfOrNull { c -> runCatching { c.getDeclaredField(name) }.getOrNull() }
                ?: throw IllegalArgumentException("No property $name in ${cls.simpleName}")
            return field.apply { isAccessible = true }.get(obj)
        }
    }
}
