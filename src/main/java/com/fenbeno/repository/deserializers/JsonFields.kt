package com.fenbeno.repository.deserializers

import com.google.gson.JsonObject

/**
 * Field readers shared by the deserializers here. The server is loose about types, so each reader
 * accepts the forms it has been seen to send and falls back instead of throwing.
 */

/**
 * A missing key, a JSON null or a nested object or array all read as "".
 */
internal fun JsonObject.text(key: String): String {
    val element = get(key)
    return if (element != null && element.isJsonPrimitive) element.asString else ""
}

/**
 * Numbers and numeric strings give their whole part, so "12" and 12.7 both give 12. Anything else,
 * such as "" or a missing key, gives 0.
 */
internal fun JsonObject.number(key: String): Int {
    val element = get(key)
    if (element == null || !element.isJsonPrimitive) return 0
    val primitive = element.asJsonPrimitive
    return when {
        primitive.isBoolean -> if (primitive.asBoolean) 1 else 0
        primitive.isNumber -> primitive.asNumber.toInt()
        else -> primitive.asString.trim().toDoubleOrNull()?.toInt() ?: 0
    }
}

/**
 * true, a nonzero number and the strings "1" and "true" read as true, any other value as false. A
 * missing key or a JSON null gives the fallback.
 */
internal fun JsonObject.flag(key: String, fallback: Boolean): Boolean {
    val element = get(key)
    if (element == null || !element.isJsonPrimitive) return fallback
    val primitive = element.asJsonPrimitive
    return when {
        primitive.isBoolean -> primitive.asBoolean
        primitive.isNumber -> primitive.asNumber.toInt() != 0
        else -> primitive.asString.trim().let { it == "1" || it.equals("true", ignoreCase = true) }
    }
}
