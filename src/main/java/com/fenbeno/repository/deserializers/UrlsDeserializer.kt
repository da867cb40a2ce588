package com.fenbeno.repository.deserializers

import app.audit.FoundUrlObj
import app.audit.Url
import app.audit.UrlList
import app.typetoken.FeatureListToken
import app.typetoken.FeatureMapToken
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * Reads the pages of a prop. The server sends "urls" as a list of Url when it has none (an empty
 * []) or as an object keyed by page id, each value a FoundUrlObj; both end up as a list of Url in
 * the order sent. A reply that is itself a list is read the same way.
 */
class UrlsDeserializer : JsonDeserializer<UrlList> {

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): UrlList {
        val urls = if (json.isJsonObject) json.asJsonObject.get("urls") else json
        return UrlList().apply {
            this.urls = when {
                urls == null || urls.isJsonNull -> listOf()
                urls.isJsonArray -> context.deserialize<List<Url>>(urls, FeatureListToken().type)
                urls.isJsonObject -> {
                    val found: Map<String, FoundUrlObj> = context.deserialize(urls, FeatureMapToken().type)
                    // The key is the page id; the value holds the rest of the Url.
                    found.map { (id, page) -> Url(content = page.content, linkId = id, link = page.link) }
                }
                else -> listOf()
            }
        }
    }
}
