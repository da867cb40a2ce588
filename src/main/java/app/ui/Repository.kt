package app.ui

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
import io.reactivex.Flowable as c

/**
 * Every call returns its result wrapped in c, and all but getLocalization also wrap it in
 * ApiResponse. Several methods take two String ids in a row, so swapping arguments compiles
 * silently. The parameter order is linkId then siteId, and taskId then siteId.
 */
interface Repository {

    fun signinViaGoogle(token: String): c<ApiResponse<UserInfo>>
    fun signupViaGoogle(token: String, uid: String): c<ApiResponse<UserInfo>>
    fun signIn(email: String, pass: String): c<ApiResponse<UserInfo>>
    fun addSite(url: String, name: String): c<ApiResponse<IdHolder>>
    fun changeCredentials(email: String, pass: String): c<ApiResponse<CreateTrialResponse>>
    fun changePassword(oldPass: String?, newPass: String?): c<ApiResponse<StatusModel>>
    fun changeEmail(email: String): c<ApiResponse<StatusModel>>
    fun changeProfile(firstName: String?, secondName: String?, phone: String?): c<ApiResponse<StatusModel>>
    fun getSiteKeywords(id: String): c<ApiResponse<List<SiteKeyword>>>
    fun markTrustlinkUsed(linkId: String, siteId: String): c<ApiResponse<StatusModel>>
    fun unMarkTrustlinkUsed(linkId: String, siteId: String): c<ApiResponse<StatusModel>>

    fun restartSiteAudit(id: String): c<ApiResponse<StatusModel>>
    /**
     * The implementation renames destNum and propId to offset and propCode. Named arguments must
     * use the names of the type the caller holds.
     */
    fun getSiteAuditPagesByProp(
        id: String,
        destNum: Int,
        propId: String
    ): c<ApiResponse<UrlList>>

    fun getSiteAuditData(id: String): c<ApiResponse<AuditData>>
    fun companySearch(query: String, locale: String): c<ApiResponse<SuggestedRegions>>
    fun updateDeviceTokens(token: String?) : c<ApiResponse<StatusModel>>

    /**
     * A null keywordGroupId means no group is sent at all.
     */
    fun addSiteKeywords(
        siteId: String, keywords: List<String>, keywordGroupId: String?
    ): c<ApiResponse<AddedKeywords>>

    fun sendSiteChecklistReport(
        siteId: String, email: String
    ): c<ApiResponse<StatusModel>>

    fun sendSiteAuditPdfReport(
        siteId: String, email: String
    ): c<ApiResponse<StatusModel>>

    fun getSiteKeywordsGroups(siteId: String): c<ApiResponse<List<KeyWordGroup>>>

    fun getFirstGoogleEnginesList(): c<ApiResponse<List<GoogleEngine>>>

    fun updateAccountLanguage(lang: String): c<ApiResponse<StatusModel>>

    fun getLanguageNames(): c<ApiResponse<Map<String, String>>>

    /**
     * Unlike every other method, this result is not wrapped in ApiResponse.
     */
    fun getLocalization(locale: String): c<LocaleResponse>

    fun getLocalizationHash(locale: String): c<ApiResponse<HashHolder>>

    /**
     * The result is keyed by String, each key mapping to a list of position items. From and to are
     * passed through as plain strings, with no format enforced at this layer.
     */
    fun getSitePositionsData(
        siteId: String, from: String,
        to: String, engineId: String
    ): c<ApiResponse<Map<String, List<SitePositionItem>>>>

    fun getTrustlinksForSite(id: String): c<ApiResponse<List<BListingItem>>>

    fun getUserInfo(): c<ApiResponse<UserInfo>>

    fun deleteSite(siteId: String): c<ApiResponse<StatusModel>>

    fun getSites(gatherFull: Boolean): c<ApiResponse<List<UserSite>>>

    fun createTrialAccount(uid: String): c<ApiResponse<CreateTrialResponse>>

    fun getSiteChecklistTasks(id: String): c<ApiResponse<Map<String, MarketingTask>>>

    fun setTopSite(siteId: String): c<ApiResponse<StatusModel>>

    fun signinViaFacebook(atoken: String): c<ApiResponse<UserInfo>>

    fun signupViaFacebook(atoken: String, uuid: String): c<ApiResponse<UserInfo>>

    /**
     * Both checklist toggles return a String-to-String map rather than StatusModel.
     */
    fun setSiteChecklistUnChecked(
        taskId: String, siteId: String
    ): c<ApiResponse<Map<String, String>>>

    fun setSiteChecklistChecked(
        taskId: String, siteId: String
    ): c<ApiResponse<Map<String, String>>>

    fun deleteSiteKeyword(siteId: String, keywordId: String): c<ApiResponse<StatusModel>>

    /**
     * Competitors here are request objects. saveSiteSuggestedCompetitors takes plain strings
     * instead.
     */
    fun addSiteCompetitors(siteId: String, competitors: List<CompetitorReq>): c<ApiResponse<Any>>

    fun saveSiteSuggestedCompetitors(siteId: String, competitors: List<String>): c<ApiResponse<Any>>

    fun getCompetitorResearchRegions(): c<ApiResponse<CompetitorsRegions>>

    fun searchEngines(): c<ApiResponse<List<SearchedEngine>>>

    /**
     * Region name and id are optional and independent, so either may be sent without the other.
     */
    fun addSiteSearchEngine(
        siteId: String, engineId: String,
        regionName: String?, regionId: String?
    ): c<ApiResponse<SaveEngineResp>>

    /**
     * Deletion takes only the optional region id, never a region name.
     */
    fun deleteSiteSearchEngine(siteId: String,
                               engineId: String, regionId: String?): c<ApiResponse<SaveEngineResp>>

    fun getSuggestedKeywords(domain: String, domains: List<String>): c<ApiResponse<List<KeyWord>>>

    fun getSuggestedKeywordsForQuery(query: String, regionKey: String): c<ApiResponse<KeywordsQuery>>

    fun getSuggestedCompetitors(domain: String): c<ApiResponse<List<Competitor>>>

    fun getSiteAuditStatus(siteId: String): c<ApiResponse<AuditStatus>>

    /**
     * All three purchase fields are nullable. Nulls are dropped rather than rejected.
     */
    fun playMarketPurchase(
        token: String?, sku: String?,
        orderId: String?
    ) : c<ApiResponse<StatusModel>>
}
