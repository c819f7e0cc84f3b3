package com.lorberia.thrive.engine.common.logic

import org.json.JSONArray
import org.json.JSONObject

/**
 * Reads a rule's criteria JSON into a Clause. The forms are
 * {"and": [clause, ...]}, {"or": [clause, ...]}, {"not": clause} and
 * {"field": "MEDITATION.count", "op": ">=", "value": 3}; an array of clauses means all of them.
 * Blank criteria give null (RuleCriteria counts that as not met); malformed JSON throws.
 */
object ClauseParser {

    @JvmStatic
    fun parse(json: String): Clause? {
        val text = json.trim()
        if (text.isEmpty()) return null
        return if (text.startsWith("[")) Clause.And(list(JSONArray(text))) else clause(JSONObject(text))
    }

    private fun clause(obj: JSONObject): Clause = when {
        obj.has("and") -> Clause.And(list(obj.getJSONArray("and")))
        obj.has("or") -> Clause.Or(list(obj.getJSONArray("or")))
        obj.has("not") -> Clause.Not(clause(obj.getJSONObject("not")))
        else -> Clause.Comparison(
            obj.getString("field").split('.'),
            obj.optString("op", "=="),
            obj.opt("value")?.takeIf { it != JSONObject.NULL }
        )
    }

    private fun list(array: JSONArray): List<Clause> = (0 until array.length()).map { clause(array.getJSONObject(it)) }
}
