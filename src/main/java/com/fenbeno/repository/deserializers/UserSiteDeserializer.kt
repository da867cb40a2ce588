package com.fenbeno.repository.deserializers

import app.model.SearchEngine
import app.model.UserSite
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * Reads one site of getSites. Numbers may come as numbers or numeric strings, and a missing or
 * null value keeps the UserSite default. search_engines may be a list or an object keyed by id;
 * either way the engines keep the order sent.
 */
class UserSiteDeserializer : JsonDeserializer<UserSite> {

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): UserSite {
        val jsonObject = json.asJsonObject
        val engines = jsonObject.get("search_engines")
        val engineElements: List<JsonElement> = when {
            engines == null || engines.isJsonNull -> listOf()
            engines.isJsonArray -> engines.asJsonArray.toList()
            engines.isJsonObject -> engines.asJsonObject.entrySet().map { it.value }
            else -> listOf()
        }
        return UserSite(
            siteId = jsonObject.text("site_id"),
            siteName = jsonObject.text("site_name"),
            searchEngines = engineElements
                .filter { it.isJsonObject }
                .map { context.deserialize<SearchEngine>(it, SearchEngine::class.java) },
            auditPercentScore = jsonObject.number("audit_percent_score"),
            auditPercentScoreDiff = jsonObject.number("audit_percent_score_diff"),
            avg = jsonObject.number("avg"),
            avgDiff = jsonObject.number("avg_diff"),
            visibilityPercent = jsonObject.number("visibility_percent"),
            visibilityPercentDiff = jsonObject.number("visibility_percent_diff"),
            indexedPercent = jsonObject.number("indexed_percent"),
            totalKeywords = jsonObject.number("total_keywords"),
            totalKeywordsUp = jsonObject.number("total_keywords_up"),
            totalKeywordsDown = jsonObject.number("total_keywords_down"),
            enabled = jsonObject.flag("enabled", true)
        )
    }
}
