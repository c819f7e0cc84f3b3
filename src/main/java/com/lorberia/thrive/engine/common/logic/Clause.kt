package com.lorberia.thrive.engine.common.logic

/**
 * One condition of a rule's criteria (RuleCriteria), evaluated against the user's event records
 * (keyed by event name, e.g. "MEDITATION") and the task just finished. ClauseParser builds the
 * tree from the criteria JSON.
 */
sealed class Clause {

    abstract fun evaluate(events: Map<String, Any?>, task: Any?): Boolean

    class And(private val clauses: List<Clause>) : Clause() {
        override fun evaluate(events: Map<String, Any?>, task: Any?) = clauses.all { it.evaluate(events, task) }
    }

    class Or(private val clauses: List<Clause>) : Clause() {
        override fun evaluate(events: Map<String, Any?>, task: Any?) = clauses.any { it.evaluate(events, task) }
    }

    class Not(private val clause: Clause) : Clause() {
        override fun evaluate(events: Map<String, Any?>, task: Any?) = !clause.evaluate(events, task)
    }

    /**
     * Compares the value at [path] with [value]. The first part of the path names an event record,
     * or "task" for the task; the following parts name properties, e.g. "MEDITATION.count" or
     * "task.journeyId". A missing value fails every operator but "!=" and "not_exists".
     */
    class Comparison(private val path: List<String>, private val operator: String, private val value: Any?) : Clause() {

        override fun evaluate(events: Map<String, Any?>, task: Any?): Boolean {
            val root = if (path.first() == TASK) task else events[path.first()]
            val actual = path.drop(1).fold(root) { current, name -> current?.let { property(it, name) } }
            return when (operator) {
                "exists" -> actual != null
                "not_exists" -> actual == null
                "==" -> equal(actual, value)
                "!=" -> !equal(actual, value)
                ">" -> compare(actual, value)?.let { it > 0 } ?: false
                ">=" -> compare(actual, value)?.let { it >= 0 } ?: false
                "<" -> compare(actual, value)?.let { it < 0 } ?: false
                "<=" -> compare(actual, value)?.let { it <= 0 } ?: false
                "contains" -> when (actual) {
                    is Collection<*> -> actual.any { equal(it, value) }
                    is Map<*, *> -> actual.containsKey(value)
                    null -> false
                    else -> actual.toString().contains(value.toString(), ignoreCase = true)
                }
                else -> false
            }
        }

        private fun equal(actual: Any?, expected: Any?): Boolean {
            if (actual is Number && expected is Number) return actual.toDouble() == expected.toDouble()
            if (actual is Enum<*>) return actual.name == expected?.toString()
            return actual == expected || (actual != null && actual.toString() == expected?.toString())
        }

        private fun compare(actual: Any?, expected: Any?): Int? = when {
            actual is Number && expected is Number -> actual.toDouble().compareTo(expected.toDouble())
            actual is String && expected is String -> actual.compareTo(expected)
            else -> null
        }

        /** A property of a record: a map entry, a getter (getX / isX) or a field. */
        private fun property(target: Any, name: String): Any? {
            if (target is Map<*, *>) return target[name]
            val suffix = name.replaceFirstChar { it.uppercaseChar() }
            val type = target.javaClass
            val getter = runCatching { type.getMethod("get$suffix") }.getOrNull()
                ?: runCatching { type.getMethod("is$suffix") }.getOrNull()
            if (getter != null) return getter.invoke(target)
            var cls: Class<*>? = type
            while (cls != null) {
                val field = runCatching { cls.getDeclaredField(name) }.getOrNull()
                if (field != null) {
                    field.isAccessible = true
                    return field.get(target)
                }
                cls = cls.superclass
            }
            return null
        }
    }

    companion object {
        const val TASK = "task"
    }
}
