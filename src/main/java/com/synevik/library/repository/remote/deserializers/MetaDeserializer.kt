/*
 * Reads a JSON object into an Event, then sets its signature from the "signature" key or, only
 * when that key is absent, from "Signature", so either casing fills the field.
 */
package com.synevik.library.repository.remote.deserializers

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.synevik.library.repository.models.socket.Event
import java.lang.reflect.Type

class MetaDeserializer : JsonDeserializer<Any> {

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Any {
        // Plain Gson has no custom adapters, so this parse does not re-enter this deserializer.
        val data = Gson().fromJson(json, Event::class.java)
        val jsonObject = json.asJsonObject
        var field = "signature"
        if (!jsonObject.has(field)) {
            field = "Signature"
        }
        if (jsonObject.has(field)) {
            val jsonElement = jsonObject[field]
            data.signature = jsonElement.asString
        }
        return data
    }
}
