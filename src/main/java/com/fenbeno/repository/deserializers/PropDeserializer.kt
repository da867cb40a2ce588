package com.fenbeno.repository.deserializers

import app.audit.Prop
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * Reads one audit prop. The server may send total_urls as a number or as a numeric string, and may
 * send null or leave out any text; those read as 0 and "".
 */
class PropDeserializer : JsonDeserializer<Prop> {

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Prop {
        val jsonObject = json.asJsonObject
        return Prop(
            code = jsonObject.text("code"),
            name = jsonObject.text("name"),
            status = jsonObject.text("status"),
            description = jsonObject.text("description"),
            howToFix = jsonObject.text("how_to_fix"),
            totalUrls = jsonObject.number("total_urls")
        )
    }
}
