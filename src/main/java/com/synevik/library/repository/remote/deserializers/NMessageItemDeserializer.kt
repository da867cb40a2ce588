/*
 * Parses a message into NMessage, then sets four fields by hand: techDataInfo, fileData and
 * attachmentsData from nested JSON objects, and broadcast from flat broadcast* keys. All parsing
 * uses one Gson built per call, with TimeDataDeserializer handling TimeData values. When a nested
 * value arrives as a JSON array, its field keeps whatever the first parse left in it.
 */
package com.synevik.library.repository.remote.deserializers

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.synevik.library.repository.models.remote.messages.NBroadcast
import com.synevik.library.repository.models.remote.messages.NFile
import com.synevik.library.repository.models.remote.messages.NMessage
import com.synevik.library.repository.models.remote.messages.NMessageAttachment
import com.synevik.library.repository.models.remote.messages.NTechData
import com.synevik.library.repository.models.time.TimeData
import com.synevik.library.utils.extensions.getIntOrNull
import java.lang.reflect.Type

class NMessageItemDeserializer : JsonDeserializer<Any> {

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Any {
        // Built anew on each call so that TimeData fields go through TimeDataDeserializer.
        val gsonHelper = GsonBuilder()
            .registerTypeAdapter(TimeData::class.java, TimeDataDeserializer())
            .create()
        val data = gsonHelper.fromJson(json, NMessage::class.java)
        val jsonObject = json.asJsonObject
        // Nested objects sent as JSON arrays are skipped
        if (jsonObject.has("techData")) {
            val jo = jsonObject["techData"]
            if (jo !is JsonArray) {
                val temp = gsonHelper.fromJson(jo, NTechData::class.java)
                data.techDataInfo = temp
            }
        }
        if (jsonObject.has("file")) {
            val jo = jsonObject["file"]
            if (jo !is JsonArray) {
                val temp = gsonHelper.fromJson(jo, NFile::class.java)
                data.fileData = temp
            }
        }
        // A flat broadcast is built only when there is no nested "broadcast" key. Any broadcast*
        // key for which getIntOrNull gives null becomes 0, so {"broadcastId": 5} alone gives
        // NBroadcast(5, 0, 0, 0).
        if (!jsonObject.has("broadcast") && jsonObject.has("broadcastId")) {
            try {
                val broadcastId = jsonObject.getIntOrNull("broadcastId") ?: 0
                val broadcastType = jsonObject.getIntOrNull("broadcastType") ?: 0
                val broadcastSendingType = jsonObject.getIntOrNull("broadcastSendingType") ?: 0
                val broadcastChat = jsonObject.getIntOrNull("broadcastChat") ?: 0
                data.broadcast = NBroadcast(
                    broadcastId = broadcastId,
                    broadcastType = broadcastType,
                    broadcastSendingType = broadcastSendingType,
                    broadcastChat = broadcastChat
                )
            } catch (e: Exception) {
                // On any failure the stack trace is printed and broadcast is left as the first
                // parse set it.
                e.printStackTrace()
            }
        }
        if (jsonObject.has("attachments")) {
            val jo = jsonObject["attachments"]
            if (jo !is JsonArray) {
                val temp = gsonHelper.fromJson(jo, NMessageAttachment::class.java)
                data.attachmentsData = temp
            }
        }
        return data
    }
}
