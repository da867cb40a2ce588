package com.synevik.library.utils.extensions

import com.google.gson.JsonObject

/**
 * The member's int value (a number, or a string holding one), or null when the member is missing,
 * JSON null, or holds anything else.
 */
fun JsonObject.getIntOrNull(name: String): Int? {
    val element = get(name) ?: return null
    if (!element.isJsonPrimitive) return null
    return try {
        element.asInt
    } catch (e: NumberFormatException) {
        null
    }
}
