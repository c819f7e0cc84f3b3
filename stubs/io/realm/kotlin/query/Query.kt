// Stand-in for Realm Kotlin's queries (io.realm.kotlin.query): a conjunction of `field == $n`, `field = $n`,
// `field != $n`, `field > $n` and `field IN $n` clauses (or TRUEPREDICATE), run over the stored objects of one
// class, then an optional `SORT(field ASC|DESC)` and `LIMIT(n)`.
package io.realm.kotlin.query

import io.realm.kotlin.StandInStore
import io.realm.kotlin.notifications.ResultsChange
import io.realm.kotlin.notifications.SingleQueryChange
import io.realm.kotlin.types.TypedRealmObject
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** The objects a query found, in the order they were first stored. */
interface RealmResults<T> : List<T>

internal class StandInRealmResults<T>(items: List<T>) : RealmResults<T>, List<T> by items

class RealmQuery<T : TypedRealmObject> internal constructor(
    internal val store: StandInStore,
    private val clazz: KClass<T>,
    private val clauses: List<Clause>,
    private val sort: Pair<String, Boolean>? = null,
    private val limit: Int = Int.MAX_VALUE,
) {
    @Suppress("UNCHECKED_CAST")
    fun find(): RealmResults<T> {
        val found = store.all(clazz).filter { obj -> clauses.all { it.matches(obj) } }
        val sorted = sort?.let { (field, descending) ->
            val order = compareBy<Any> { StandInStore.read(it, field) as Comparable<*>? }
            found.sortedWith(if (descending) order.reversed() else order)
        } ?: found
        return StandInRealmResults(sorted.take(limit) as List<T>)
    }

    fun first(): RealmSingleQuery<T> = RealmSingleQuery(this)

    fun count(): RealmScalarQuery<Long> = RealmScalarQuery { find().size.toLong() }

    /** The results now, then again after each write to the realm. */
    fun asFlow(): Flow<ResultsChange<T>> = store.version.map {
        val results = find()
        // Unlike Realm's InitialResults and UpdatedResults, each emitted change carries only the
        // list, with no indices of inserted, changed or deleted objects.
        object : ResultsChange<T> {
            override val list: RealmResults<T> = results
        }
    }

    internal class Clause(private val field: String, private val operator: String, private val value: Any?) {
        fun matches(obj: Any): Boolean {
            val actual = StandInStore.read(obj, field)
            return when (operator) {
                "IN" -> (value as? Iterable<*> ?: (value as? Array<*>)?.asList() ?: emptyList<Any?>()).any { same(actual, it) }
                "!=" -> !same(actual, value)
                ">" -> (actual as? Number ?: return false).toDouble() > (value as Number).toDouble()
                else -> same(actual, value)
            }
        }

        private fun same(a: Any?, b: Any?): Boolean = when {
            a is Number && b is Number ->
                if (a is Double || a is Float || b is Double || b is Float) a.toDouble() == b.toDouble() else a.toLong() == b.toLong()
            a is Enum<*> && b is String -> a.name == b
            else -> a == b
        }
    }

    internal companion object {
        private val CLAUSE = Regex("""^\s*(\w+)\s*(==|=|!=|>|IN)\s*\$(\d+)\s*$""", RegexOption.IGNORE_CASE)
        private val SORT = Regex("""\s*SORT\(\s*(\w+)\s*(ASC|DESC)?\s*\)""", RegexOption.IGNORE_CASE)
        private val LIMIT = Regex("""\s*LIMIT\(\s*(\d+)\s*\)""", RegexOption.IGNORE_CASE)

        fun <T : TypedRealmObject> parse(store: StandInStore, clazz: KClass<T>, text: String, args: Array<out Any?>): RealmQuery<T> {
            // Only one sort field is read. `SORT(a ASC, b DESC)`, which Realm accepts, fails this
            // pattern and reaches the clause parser.
            val sort = SORT.find(text)?.let { it.groupValues[1] to it.groupValues[2].equals("DESC", ignoreCase = true) }
            val limit = LIMIT.find(text)?.groupValues?.get(1)?.toInt() ?: Int.MAX_VALUE
            val query = text.replace(SORT, "").replace(LIMIT, "")
            if (query.trim().equals("TRUEPREDICATE", ignoreCase = true)) return RealmQuery(store, clazz, emptyList(), sort, limit)
            // Clauses are split only on AND, and each clause must be a single field, one of these
            // operators and an argument. So a query with OR, parentheses, other operators or
            // literal values throws here, though Realm's query language accepts them.
            val clauses = query.split(Regex("""\s+AND\s+""", RegexOption.IGNORE_CASE)).map { part ->
                val match = CLAUSE.matchEntire(part) ?: throw IllegalArgumentException("Unsupported query: $query")
                val (field, operator, index) = match.destructured
                Clause(field, operator.uppercase(), args[index.toInt()])
            }
            return RealmQuery(store, clazz, clauses, sort, limit)
        }
    }
}

/** The first object a query finds. */
class RealmSingleQuery<T : TypedRealmObject> internal constructor(private val query: RealmQuery<T>) {
    fun find(): T? = query.find().firstOrNull()

    fun asFlow(): Flow<SingleQueryChange<T>> = query.store.version.map {
        val found = find()
        object : SingleQueryChange<T> {
            override val obj: T? = found
        }
    }
}

/** A number computed over a query's results. */
class RealmScalarQuery<T> internal constructor(private val compute: () -> T) {
    fun find(): T = compute()
}
