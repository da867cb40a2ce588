/*
 * Declares the data-access contract for accounts, sites, keywords, audits, checklists,
 * competitors, search engines, localization and purchases. ApiRepository supplies the bodies by
 * building request maps and delegating to Api, so each method added here needs an implementation
 * there. Every method returns an RxJava Flowable. All except getLocalization wrap the payload in
 * ApiResponse.
 */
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
import io.reactivex.Flowable

interface Repository {

    fun signinViaGoogle(token: String): Flowable<ApiResponse<UserInfo>>
    fun signupViaGoogle(token: String, uid: String): Flowable<ApiResponse<UserInfo>>
    fun signIn(email: String, pass: String): Flowable<ApiResponse<UserInfo>>
    fun addSite(url: String, name: String): Flowable<ApiResponse<IdHolder>>
    fun changeCredentials(email: String, pass: String): Flowable<ApiResponse<CreateTrialResponse>>
    /**
     * Both passwords are nullable; the implementation omits a null one from the request rather
     * than rejecting it.
     */
    fun changePassword(oldPass: String?, newPass: String?): Flowable<ApiResponse<StatusModel>>
    fun changeEmail(email: String): Flowable<ApiResponse<StatusModel>>
    /**
     * Any subset of the three profile fields may be null, and only the non-null ones are sent.
     */
    fun changeProfile(firstName: String?, secondName: String?, phone: String?): Flowable<ApiResponse<StatusModel>>
    fun getSiteKeywords(id: String): Flowable<ApiResponse<List<SiteKeyword>>>
    /**
     * Argument order is linkId then siteId. The checklist methods below likewise take the item id
     * before siteId.
     */
    fun markTrustlinkUsed(linkId: String, siteId: String): Flowable<ApiResponse<StatusModel>>
    fun unMarkTrustlinkUsed(linkId: String, siteId: String): Flowable<ApiResponse<StatusModel>>

    fun restartSiteAudit(id: String): Flowable<ApiResponse<StatusModel>>
    /**
     * These parameter names differ from the implementation's (siteId, offset, propCode). Named
     * arguments resolve against the declaration of the static type, so callers through this
     * interface use these names.
     */
    fun getSiteAuditPagesByProp(
        id: String,
        destNum: Int,
        propId: String
    ): Flowable<ApiResponse<UrlList>>

    fun getSiteAuditData(id: String): Flowable<ApiResponse<AuditData>>
    fun companySearch(query: String, locale: String): Flowable<ApiResponse<SuggestedRegions>>
    /**
     * A null token is accepted and produces a request with no token key.
     */
    fun updateDeviceTokens(token: String?) : Flowable<ApiResponse<StatusModel>>

    /**
     * keywordGroupId may be null to add keywords with no group.
     */
    fun addSiteKeywords(
        siteId: String, keywords: List<String>, keywordGroupId: String?
    ): Flowable<ApiResponse<AddedKeywords>>

    fun sendSiteChecklistReport(
        siteId: String, email: String
    ): Flowable<ApiResponse<StatusModel>>

    fun sendSiteAuditPdfReport(
        siteId: String, email: String
    ): Flowable<ApiResponse<StatusModel>>

    fun getSiteKeywordsGroups(siteId: String): Flowable<ApiResponse<List<KeyWordGroup>>>

    fun getFirstGoogleEnginesList(): Flowable<ApiResponse<List<GoogleEngine>>>

    fun updateAccountLanguage(lang: String): Flowable<ApiResponse<StatusModel>>

    fun getLanguageNames(): Flowable<ApiResponse<Map<String, String>>>

    /**
     * Returns LocaleResponse unwrapped, unlike every other method.
     */
    fun getLocalization(locale: String): Flowable<LocaleResponse>

    /**
     * Returns ApiResponse<HashHolder> for the given locale; both localization methods use the same
     * locale argument.
     */
    fun getLocalizationHash(locale: String): Flowable<ApiResponse<HashHolder>>

    fun getSitePositionsData(
        siteId: String, from: String,
        to: String, engineId: String
    ): Flowable<ApiResponse<Map<String, List<SitePositionItem>>>>

    fun getTrustlinksForSite(id: String): Flowable<ApiResponse<List<BListingItem>>>

    fun getUserInfo(): Flowable<ApiResponse<UserInfo>>

    fun deleteSite(siteId: String): Flowable<ApiResponse<StatusModel>>

    /**
     * gatherFull is forwarded as is to Api.getSites.
     */
    fun getSites(gatherFull: Boolean): Flowable<ApiResponse<List<UserSite>>>

    fun createTrialAccount(uid: String): Flowable<ApiResponse<CreateTrialResponse>>

    fun getSiteChecklistTasks(id: String): Flowable<ApiResponse<Map<String, MarketingTask>>>

    fun setTopSite(siteId: String): Flowable<ApiResponse<StatusModel>>

    fun signinViaFacebook(atoken: String): Flowable<ApiResponse<UserInfo>>

    fun signupViaFacebook(atoken: String, uuid: String): Flowable<ApiResponse<UserInfo>>

    /**
     * Both checklist toggles return a string map rather than StatusModel.
     */
    fun setSiteChecklistUnChecked(
        taskId: String, siteId: String
    ): Flowable<ApiResponse<Map<String, String>>>

    fun setSiteChecklistChecked(
        taskId: String, siteId: String
    ): Flowable<ApiResponse<Map<String, String>>>

    fun deleteSiteKeyword(siteId: String, keywordId: String): Flowable<ApiResponse<StatusModel>>

    /**
     * Takes structured CompetitorReq items and returns an untyped ApiResponse<Any>.
     */
    fun addSiteCompetitors(siteId: String, competitors: List<CompetitorReq>): Flowable<ApiResponse<Any>>

    /**
     * Takes plain competitor strings and also returns ApiResponse<Any>.
     */
    fun saveSiteSuggestedCompetitors(siteId: String, competitors: List<String>): Flowable<ApiResponse<Any>>

    fun getCompetitorResearchRegions(): Flowable<ApiResponse<CompetitorsRegions>>

    fun searchEngines(): Flowable<ApiResponse<List<SearchedEngine>>>

    /**
     * regionName and regionId are independently optional.
     */
    fun addSiteSearchEngine(
        siteId: String, engineId: String,
        regionName: String?, regionId: String?
    ): Flowable<ApiResponse<SaveEngineResp>>

    fun deleteSiteSearchEngine(siteId: String,
                               engineId: String, regionId: String?): Flowable<ApiResponse<SaveEngineResp>>

    fun getSuggestedKeywords(domain: String, domains: List<String>): Flowable<ApiResponse<List<KeyWord>>>

    fun getSuggestedKeywordsForQuery(query: String, regionKey: String): Flowable<ApiResponse<KeywordsQuery>>

    fun getSuggestedCompetitors(domain: String): Flowable<ApiResponse<List<Competitor>>>

    fun getSiteAuditStatus(siteId: String): Flowable<ApiResponse<AuditStatus>>

    /**
     * All three purchase fields are nullable, and a null one is left out of the request.
     */
    fun playMarketPurchase(
        token: String?, sku: String?,
        orderId: String?
    ) : Flowable<ApiResponse<StatusModel>>
}
