package app.library2

import org.json.JSONObject

/** Optional fields of a bridge call's JSON body; an absent key and JSON null both read as null. */
object JsonArgs {
    fun readString(body: JSONObject, key: String): String? =
        if (!body.has(key) || body.isNull(key)) null else body.opt(key)?.toString()

    /** A number, or a string holding one; anything else reads as null. */
    fun readNumber(body: JSONObject, key: String): Number? = when (val v = body.opt(key)) {
        is Number -> v
        is String -> v.trim().toDoubleOrNull()
        else -> null
    }
}
