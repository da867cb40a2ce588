/*
 * Implements Repository by turning each call into a parameter map plus a fixed method-name string,
 * handing both to one of two Api instances and returning the resulting Flowable unchanged. Only
 * getLocalization and getLocalizationHash go through localeApi; every other method uses onlineApi.
 * Methods with nullable arguments build a mutable map and add a key only for each non-null value,
 * so absent fields are left out of the request rather than sent as null. No state is held beyond
 * the two Api references. Nothing here subscribes, retries or maps errors; that is left to whoever
 * consumes the returned Flowable.
 */
package app.ui

import com.fenbeno.repository.remote.Api

import app.model.AddedKeywords
import app.model.ApiResponse
import app.model.Competitor
import app.model.CompetitorReq
import app.model.CreateTrialResponse
import app.model.GoogleEngine
import app.model.HashHolder
import app.model.IdHolder
import app.model.KeyWord
import app.model.KeyWordGroup
import app.model.KeywordsQuery
import app.model.LocaleResponse
import app.model.SaveEngineResp
import app.model.SearchedEngine
import app.model.SiteKeyword
import app.model.StatusModel
import app.model.SuggestedRegions
import app.model.UserInfo
import app.model.UserSite
import app.audit.AuditData
import app.audit.AuditStatus
import app.audit.UrlList
import l.a.e.f.a.competitorresearch.CompetitorsRegions
import app.report.listing.BListingItem
import app.sitepositions.SitePositionItem
import marketing.tasks.MarketingTask
import io.reactivex.Flowable

/**
 * Both dependencies have the same Api type, so swapping them at construction still compiles but
 * sends the two localization calls to the other instance and every other call to localeApi.
 */
class ApiRepository(val onlineApi: Api, val localeApi: Api) : Repository {

    override fun changeCredentials(email: String, pass: String): Flowable<ApiResponse<CreateTrialResponse>> {
        // The method-name string is the first argument here but the last in most calls below. The
        // password goes under the key password, whereas signIn sends it under pass.
        return onlineApi.changeCredentials(
            "changeCredentials",
            hashMapOf(
                "email" to email,
                "password" to pass
            )
        )
    }

    override fun getSiteChecklistTasks(id: String): Flowable<ApiResponse<Map<String, MarketingTask>>> {
        return onlineApi.getSiteChecklistTasks(
            hashMapOf("site_id" to id),
            "getSiteChecklistTasks"
        )
    }

    override fun getLanguageNames(): Flowable<ApiResponse<Map<String, String>>> {
        // The literal true is passed positionally to getLanguagesList. Generic type arguments are
        // erased, so this cast is not checked at runtime; a payload of another shape fails only
        // where an item is read as Map<String, String>. The same applies to the other Flowable
        // casts in this class. The method-name string getLangNames does not match either Kotlin
        // name.
        return onlineApi.getLanguagesList(
            true,
            "getLangNames"
        ) as Flowable<ApiResponse<Map<String, String>>>
    }

    override fun companySearch(query: String, locale: String): Flowable<ApiResponse<SuggestedRegions>> {
        // The locale argument is sent under the key region_code.
        return onlineApi.suggestRegionNames(
            "suggestRegionNames",
            hashMapOf(
                "query" to query,
                "region_code" to locale
            )
        )
    }

    override fun changeProfile(
        firstName: String?,
        secondName: String?, phone: String?
    ): Flowable<ApiResponse<StatusModel>> {
        // Only non-null arguments become keys, and secondName goes under last_name. For example,
        // changeProfile(null, "Smith", null) sends just {last_name=Smith}, and all-null arguments
        // send an empty map.
        val v = hashMapOf<String, Any>()
        firstName?.let { v["first_name"] = it }
        secondName?.let { v["last_name"] = it }
        phone?.let { v["phone"] = it }
        // The cast changes only the declared generic types to what changeProfile takes; the same
        // map instance is passed.
        return onlineApi.changeProfile(v as HashMap<String?, Any?>, "changeProfile")
    }

    override fun addSiteCompetitors(
        siteId: String,
        competitors: List<CompetitorReq>
    ): Flowable<ApiResponse<Any>> {
        // Mixing a String and a List makes hashMapOf infer HashMap<String, Any>. The CompetitorReq
        // list is passed as is, with no conversion here.
        return onlineApi.addSiteCompetitors(
            hashMapOf(
                "site_id" to siteId,
                "competitors" to competitors
            ),
            "addSiteCompetitors"
        )
    }

    override fun sendSiteAuditPdfReport(
        siteId: String,
        email: String
    ): Flowable<ApiResponse<StatusModel>> {
        return onlineApi.sendSiteAuditPdfReport(
            hashMapOf(
                "site_id" to siteId,
                "email" to email
            ),
            "sendSiteAuditPdfReport"
        )
    }

    override fun addSiteSearchEngine(
        siteId: String,
        engineId: String,
        regionName: String?,
        regionId: String?
    ): Flowable<ApiResponse<SaveEngineResp>> {
        // site_id and search_engine_id are always present. region_id and region_name are each
        // added only when non-null, so regionId = "7" with regionName = null sends three keys.
        val v = hashMapOf<String, Any>(
            "site_id" to siteId,
            "search_engine_id" to engineId
        )
        regionId?.let { v["region_id"] = it }
        regionName?.let { v["region_name"] = it }
        return onlineApi.addSiteSearchEngine(v as HashMap<String?, Any?>, "addSiteSearchEngine") as Flowable<ApiResponse<SaveEngineResp>>
    }

    override fun createTrialAccount(uid: String): Flowable<ApiResponse<CreateTrialResponse>> {
        // The constant android is always sent as the integer 1; the caller supplies only uid.
        return onlineApi.createTrialAccount(
            hashMapOf(
                "uid" to uid,
                "android" to 1
            ),
            "createTrialAccount"
        )
    }

    override fun restartSiteAudit(id: String): Flowable<ApiResponse<StatusModel>> {
        return onlineApi.restartSiteAudit(
            hashMapOf("site_id" to id),
            "restartSiteAudit"
        )
    }

    override fun updateAccountLanguage(lang: String): Flowable<ApiResponse<StatusModel>> {
        return onlineApi.updateAccountLanguage(
            hashMapOf("language" to lang),
            "updateAccountLanguage"
        )
    }

    override fun changePassword(
        oldPass: String?,
        newPass: String?
    ): Flowable<ApiResponse<StatusModel>> {
        // Either password may be null and is then omitted. oldPass goes under old_password and
        // newPass under password. The Api method is changePass and the name string is capitalised
        // ChangePassword, so neither matches this method's name.
        val v = hashMapOf<String, Any>()
        oldPass?.let { v["old_password"] = it }
        newPass?.let { v["password"] = it }
        return onlineApi.changePass(v as HashMap<String?, Any?>, "ChangePassword")
    }

    override fun saveSiteSuggestedCompetitors(
        siteId: String,
        competitors: List<String>
    ): Flowable<ApiResponse<Any>> {
        // Unlike addSiteCompetitors, competitors here is a plain List<String>.
        return onlineApi.saveSiteSuggestedCompetitors(
            hashMapOf(
                "site_id" to siteId,
                "competitors" to competitors
            ),
            "saveSiteSuggestedCompetitors"
        )
    }

    /**
     * Callers pass linkId before siteId. Both are Strings, so swapping them at a call site
     * compiles and sends each id under the other key. setSiteChecklistChecked and
     * setSiteChecklistUnChecked share this hazard with taskId.
     */
    override fun unMarkTrustlinkUsed(
        linkId: String,
        siteId: String
    ): Flowable<ApiResponse<StatusModel>> {
        return onlineApi.unMarkTrustlinkUsed(
            hashMapOf(
                "site_id" to siteId,
                "trustlink_id" to linkId
            ),
            "unMarkTrustlinkUsed"
        )
    }

    override fun addSiteKeywords(
        siteId: String,
        keywords: List<String>,
        groupId: String?
    ): Flowable<ApiResponse<AddedKeywords>> {
        val v = hashMapOf<String, Any>(
            "site_id" to siteId,
            "keywords" to keywords
        )
        // The group id goes under the all-lowercase key groupid and only when non-null, so
        // keywords added without a group carry just site_id and keywords.
        groupId?.let { v["groupid"] = it }
        return onlineApi.addSiteKeywords(v as HashMap<String?, Any?>, "addSiteKeywords")
    }

    override fun getLocalization(locale: String): Flowable<LocaleResponse> {
        // One of the two calls routed to localeApi. It is also the only method whose Flowable
        // carries LocaleResponse directly instead of inside ApiResponse.
        return localeApi.localeRequest(hashMapOf("lang" to locale), "getLocalization") as Flowable<LocaleResponse>
    }

    override fun getSiteKeywords(id: String): Flowable<ApiResponse<List<SiteKeyword>>> {
        return onlineApi.getSiteKeywords(
            hashMapOf("site_id" to id),
            "getSiteKeywords"
        )
    }

    override fun signinViaGoogle(token: String): Flowable<ApiResponse<UserInfo>> {
        // The method-name string carries an Android suffix that signinViaFacebook's does not.
        return onlineApi.signinViaGoogle(
            hashMapOf("token" to token),
            "signinViaGoogleAndroid"
        )
    }

    override fun signIn(email: String, pass: String): Flowable<ApiResponse<UserInfo>> {
        return onlineApi.signIn(
            hashMapOf(
                "email" to email,
                "pass" to pass
            ),
            "signIn"
        )
    }

    override fun deleteSiteKeyword(
        siteId: String,
        keywordId: String
    ): Flowable<ApiResponse<StatusModel>> {
        return onlineApi.deleteSiteKeyword(
            hashMapOf(
                "site_id" to siteId,
                "keyword_id" to keywordId
            ),
            "deleteSiteKeyword"
        )
    }

    override fun addSite(url: String, name: String): Flowable<ApiResponse<IdHolder>> {
        return onlineApi.addSite(
            hashMapOf(
                "url" to url,
                "name" to name
            ),
            "addSite"
        )
    }

    override fun getFirstGoogleEnginesList(): Flowable<ApiResponse<List<GoogleEngine>>> {
        return onlineApi.getFirstGoogleEnginesList(true, "getFirstGoogleEnginesList") as Flowable<ApiResponse<List<GoogleEngine>>>
    }

    override fun getTrustlinksForSite(id: String): Flowable<ApiResponse<List<BListingItem>>> {
        // The name string spells TrustLinks with a capital L, unlike the Kotlin and Api method
        // names.
        return onlineApi.getTrustlinksForSite(hashMapOf("site_id" to id), "getTrustLinksForSite") as Flowable<ApiResponse<List<BListingItem>>>
    }

    override fun playMarketPurchase(
        token: String?,
        sku: String?,
        orderId: String?
    ): Flowable<ApiResponse<StatusModel>> {
        // Each purchase field is optional; token and sku set with orderId null sends {token, sku}
        // only. The name string androidAppPurchase differs from both the Kotlin and the Api method
        // names.
        val v = hashMapOf<String, Any>()
        token?.let { v["token"] = it }
        sku?.let { v["sku"] = it }
        orderId?.let { v["order_id"] = it }
        return onlineApi.playMarketPurchase(v as HashMap<String?, Any?>, "androidAppPurchase")
    }

    override fun changeEmail(email: String): Flowable<ApiResponse<StatusModel>> {
        val v = hashMapOf<String, Any>(
            "email" to email
        )
        // The Api method is changeMail and the name string is ChangeEmail with a capital C.
        return onlineApi.changeMail(v as HashMap<String?, Any?>, "ChangeEmail")
    }

    override fun getSiteAuditPagesByProp(
        siteId: String,
        offset: Int,
        propCode: String
    ): Flowable<ApiResponse<UrlList>> {
        // Besides android in createTrialAccount, offset is the only Int value sent in any map
        // here. Repository names these parameters destNum and propId, so named arguments written
        // against the interface must use those names.
        return onlineApi.getSiteAuditPagesByProp(
            hashMapOf(
                "site_id" to siteId,
                "offset" to offset,
                "prop_code" to propCode
            ),
            "getSiteAuditPagesByProp"
        ) as Flowable<ApiResponse<UrlList>>
    }

    override fun getSiteAuditData(siteId: String): Flowable<ApiResponse<AuditData>> {
        return onlineApi.getSiteAuditData(
            hashMapOf(
                "site_id" to siteId
            ),
            "getSiteAuditData"
        ) as Flowable<ApiResponse<AuditData>>
    }

    override fun getUserInfo(): Flowable<ApiResponse<UserInfo>> {
        // No parameter map is sent, only the method-name string.
        return onlineApi.getUserInfo("getUserInfo")
    }

    override fun sendSiteChecklistReport(
        siteId: String,
        email: String
    ): Flowable<ApiResponse<StatusModel>> {
        return onlineApi.sendSiteChecklistReport(
            hashMapOf(
                "site_id" to siteId,
                "email" to email
            ),
            "sendSiteChecklistReport"
        )
    }

    override fun getSitePositionsData(
        siteId: String,
        from: String,
        to: String,
        engineId: String
    ): Flowable<ApiResponse<Map<String, List<SitePositionItem>>>> {
        // from and to are passed through as strings under date_from and date_to with no parsing
        // here, so their format is whatever the caller supplies. engineId goes under
        // site_search_engine_id.
        return onlineApi.getSitePositionsData(
            hashMapOf(
                "site_id" to siteId,
                "date_from" to from,
                "date_to" to to,
                "site_search_engine_id" to engineId
            ),
            "getSitePositionsData"
        ) as Flowable<ApiResponse<Map<String, List<SitePositionItem>>>>
    }

    override fun getLocalizationHash(locale: String): Flowable<ApiResponse<HashHolder>> {
        // The second and last call routed to localeApi.
        return localeApi.getLocalizationHash(hashMapOf("lang" to locale), "getLocalizationHash") as Flowable<ApiResponse<HashHolder>>
    }

    override fun signinViaFacebook(atoken: String): Flowable<ApiResponse<UserInfo>> {
        return onlineApi.signinViaFacebook(hashMapOf("token" to atoken), "signinViaFacebook")
    }

    override fun signupViaGoogle(token: String, uid: String): Flowable<ApiResponse<UserInfo>> {
        // The Google sign-up sends uid under the same key that createTrialAccount uses, and its
        // name string also carries the Android suffix.
        return onlineApi.signupViaGoogle(
            hashMapOf(
                "token" to token,
                "uid" to uid
            ), "signupViaGoogleAndroid"
        )
    }

    override fun signupViaFacebook(atoken: String, uuid: String): Flowable<ApiResponse<UserInfo>> {
        // The parameter uuid is sent under uid, matching signupViaGoogle.
        return onlineApi.signupViaFacebook(
            hashMapOf(
                "token" to atoken,
                "uid" to uuid
            ), "signupViaFacebook"
        )
    }

    override fun searchEngines(): Flowable<ApiResponse<List<SearchedEngine>>> {
        // Here the name string comes first and true second, the reverse of
        // getFirstGoogleEnginesList.
        return onlineApi.searchEngines("searchEngines", true) as Flowable<ApiResponse<List<SearchedEngine>>>
    }

    override fun getSuggestedCompetitors(domain: String): Flowable<ApiResponse<List<Competitor>>> {
        return onlineApi.getSuggestedCompetitors(
            hashMapOf("domain" to domain),
            "getSuggestedCompetitors"
        )
    }

    override fun getSuggestedKeywordsForQuery(
        query: String,
        regionKey: String
    ): Flowable<ApiResponse<KeywordsQuery>> {
        // regionKey is sent under source.
        return onlineApi.getSuggestedKeywordsForQuery(
            hashMapOf("query" to query, "source" to regionKey),
            "getSuggestedKeywordsForQuery"
        )
    }

    override fun getSites(gatherFull: Boolean): Flowable<ApiResponse<List<UserSite>>> {
        // gatherFull is passed positionally; no map is built.
        return onlineApi.getSites(gatherFull, "getSites")
    }

    override fun updateDeviceTokens(token: String?): Flowable<ApiResponse<StatusModel>> {
        // A null token still makes the call, with an empty map.
        val v = hashMapOf<String, Any>()
        token?.let { v["firebase_token"] = it }
        return onlineApi.updateDeviceTokens(v as HashMap<String?, Any?>, "updateDeviceTokens")
    }

    override fun getCompetitorResearchRegions(): Flowable<ApiResponse<CompetitorsRegions>> {
        return onlineApi.getCompetitorResearchRegions("getCompetitorResearchRegions")
    }

    override fun getSiteKeywordsGroups(siteId: String): Flowable<ApiResponse<List<KeyWordGroup>>> {
        return onlineApi.getSiteKeywordsGroups(
            hashMapOf("site_id" to siteId),
            "getSiteKeywordsGroups"
        )
    }

    override fun setSiteChecklistChecked(
        taskId: String,
        siteId: String
    ): Flowable<ApiResponse<Map<String, String>>> {
        return onlineApi.setSiteChecklistChecked(
            hashMapOf(
                "site_id" to siteId,
                "task_id" to taskId
            ),
            "setSiteChecklistChecked"
        )
    }

    override fun deleteSite(siteId: String): Flowable<ApiResponse<StatusModel>> {
        return onlineApi.deleteSite(
            hashMapOf("site_id" to siteId),
            "deleteSite"
        )
    }

    override fun getSuggestedKeywords(
        domain: String,
        domains: List<String>
    ): Flowable<ApiResponse<List<KeyWord>>> {
        return onlineApi.getSuggestedKeywords(
            hashMapOf(
                "domain" to domain,
                "competitor_domains" to domains
            ),
            "getSuggestedKeywords"
        )
    }

    override fun setSiteChecklistUnChecked(
        taskId: String,
        siteId: String
    ): Flowable<ApiResponse<Map<String, String>>> {
        return onlineApi.setSiteChecklistUnChecked(
            hashMapOf(
                "site_id" to siteId,
                "task_id" to taskId
            ),
            "setSiteChecklistUnChecked"
        )
    }

    override fun getSiteAuditStatus(siteId: String): Flowable<ApiResponse<AuditStatus>> {
        return onlineApi.getSiteAuditStatus(
            hashMapOf(
                "site_id" to siteId
            ),
            "getSiteAuditStatus"
        ) as Flowable<ApiResponse<AuditStatus>>
    }

    override fun setTopSite(siteId: String): Flowable<ApiResponse<StatusModel>> {
        return onlineApi.setTopSite(
            hashMapOf("site_id" to siteId),
            "setTopSite"
        )
    }

    override fun deleteSiteSearchEngine(
        siteId: String,
        engineId: String,
        regionId: String?
    ): Flowable<ApiResponse<SaveEngineResp>> {
        // Unlike addSiteSearchEngine, no regionName is taken; region_id is added only when
        // non-null.
        val v = hashMapOf<String, Any>(
            "site_id" to siteId,
            "search_engine_id" to engineId
        )
        regionId?.let { v["region_id"] = it }


        return onlineApi.deleteSiteSearchEngine(v as HashMap<String?, Any?>, "deleteSiteSearchEngine") as Flowable<ApiResponse<SaveEngineResp>>
    }

    override fun markTrustlinkUsed(
        linkId: String,
        siteId: String
    ): Flowable<ApiResponse<StatusModel>> {
        // Sends the same keys as unMarkTrustlinkUsed; only the Api method and the name string
        // differ.
        return onlineApi.markTrustlinkUsed(
            hashMapOf(
                "site_id" to siteId,
                "trustlink_id" to linkId
            ),
            "markTrustlinkUsed"
        )
    }

}
