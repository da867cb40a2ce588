/*
 * Declares the Retrofit contract for one remote client API, where every function targets the same
 * script path and the server operation is picked by the "method" query string the caller passes
 * in. Request data goes out as a HashMap body, encoded by whatever converter the Retrofit instance
 * was built with. Most results come back as an ApiResponse envelope around a typed payload,
 * emitted through an RxJava Flowable, so no request is sent until something subscribes. Nothing in
 * the interface ties a function to a particular method string; that pairing lives entirely in the
 * callers.
 */
package com.fenbeno.repository.remote

import app.model.AddedKeywords
import app.model.ApiResponse
import app.model.Competitor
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
import app.report.listing.BListingItem
import app.sitepositions.SitePositionItem
import marketing.tasks.MarketingTask
import l.a.e.f.a.competitorresearch.CompetitorsRegions
import io.reactivex.Flowable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Retrofit creates the implementation at runtime. Because the server operation comes from the
 * method argument and not the Kotlin function name, passing the wrong string still compiles but
 * decodes the reply into the wrong payload type.
 */
interface Api {
    /**
     * This is the only GET, so all input travels in the query and header. Retrofit turns the
     * Boolean into the header text "true" or "false".
     */
    @GET("/structure/clientapi/v3.php")
    fun getSites(@Header("caching") cache: Boolean, @Query("method") method: String): Flowable<ApiResponse<List<UserSite>>>

    /**
     * Keys and values of the body map are typed nullable, so the map can hold entries that carry
     * no value.
     */
    @POST("/structure/clientapi/v3.php")
    fun getSiteKeywordsGroups(
        @Body params: HashMap<String?, Any?>,
        @Query("method") method: String
    ): Flowable<ApiResponse<List<KeyWordGroup>>>

    @POST("/structure/clientapi/v3.php")
    fun getSiteKeywords(
        @Body params: HashMap<String?, Any?>,
        @Query("method") method: String
    ): Flowable<ApiResponse<List<SiteKeyword>>>

    @POST("/structure/clientapi/v3.php")
    fun getUserInfo(@Query("method") method: String): Flowable<ApiResponse<UserInfo>>

    @POST("/structure/clientapi/v3.php")
    fun changePass(
        @Body params: HashMap<String?, Any?>,
        @Query("method") method: String
    ): Flowable<ApiResponse<StatusModel>>

    @POST("/structure/clientapi/v3.php")
    fun changeProfile(
        @Body params: HashMap<String?, Any?>, @Query("method") method: String
    ): Flowable<ApiResponse<StatusModel>>

    @POST("/structure/clientapi/v3.php")
    fun changeMail(
        @Body params: HashMap<String?, Any?>,
        @Query("method") method: String
    ): Flowable<ApiResponse<StatusModel>>

    /**
     * Like getUserInfo, this takes no body and reads a single CompetitorsRegions object rather
     * than a list.
     */
    @POST("/structure/clientapi/v3.php")
    fun getCompetitorResearchRegions(@Query("method") method: String): Flowable<ApiResponse<CompetitorsRegions>>

    @POST("/structure/clientapi/v3.php")
    fun getSuggestedCompetitors(
        @Body params: HashMap<String?, Any?>,
        @Query("method") method: String
    ): Flowable<ApiResponse<List<Competitor>>>

    @POST("/structure/clientapi/v3.php")
    fun getSuggestedKeywords(
        @Body params: HashMap<String?, Any?>,
        @Query("method") method: String
    ): Flowable<ApiResponse<List<KeyWord>>>

    @POST("/structure/clientapi/v3.php")
    fun getSuggestedKeywordsForQuery(
        @Body params: HashMap<String?, Any?>,
        @Query("method") method: String
    ): Flowable<ApiResponse<KeywordsQuery>>

    @POST("/structure/clientapi/v3.php")
    fun deleteSiteKeyword(
        @Body params: HashMap<String?, Any?>,
        @Query("method") method: String
    ): Flowable<ApiResponse<StatusModel>>

    /**
     * Unlike the other site-edit calls, which read StatusModel, this one decodes its reply as
     * AddedKeywords.
     */
    @POST("/structure/clientapi/v3.php")
    fun addSiteKeywords(
        @Body params: HashMap<String?, Any?>,
        @Query("method") method: String
    ): Flowable<ApiResponse<AddedKeywords>>

    /**
     * The payload is typed Any, so no model class is decoded and callers cannot rely on its shape;
     * addSiteCompetitors does the same.
     */
    @POST("/structure/clientapi/v3.php")
    fun saveSiteSuggestedCompetitors(
        @Body params: HashMap<String?, Any?>,
        @Query("method") method: String
    ): Flowable<ApiResponse<Any>>

    @POST("/structure/clientapi/v3.php")
    fun deleteSite(
        @Body params: HashMap<String?, Any?>,
        @Query("method") method: String
    ): Flowable<ApiResponse<StatusModel>>

    /**
     * The new site's identifier comes back inside an IdHolder.
     */
    @POST("/structure/clientapi/v3.php")
    fun addSite(
        @Body params: HashMap<String?, Any?>,
        @Query("method") method: String
    ): Flowable<ApiResponse<IdHolder>>

    @POST("/structure/clientapi/v3.php")
    fun addSiteCompetitors(
        @Body params: HashMap<String?, Any?>,
        @Query("method") method: String
    ): Flowable<ApiResponse<Any>>

    /**
     * The body map's values are non-null here, unlike every other call. The result is nullable at
     * every level, from the envelope down to each list entry, so each level needs its own null
     * check.
     */
    @POST("/structure/clientapi/v3.php")
    fun getSitePositionsData(
        @Body params: HashMap<String?, Any>,
        @Query("method") method: String
    ): Flowable<ApiResponse<Map<String, List<SitePositionItem?>?>?>?>

    @POST("/structure/clientapi/v3.php")
    fun sendSiteAuditPdfReport(
        @Body params: HashMap<String?, Any?>,
        @Query("method") method: String
    ): Flowable<ApiResponse<StatusModel>>

    /**
     * The audit calls declare both the envelope and its payload nullable, so an empty reply and a
     * missing payload both have to be handled.
     */
    @POST("/structure/clientapi/v3.php")
    fun getSiteAuditData(
        @Body params: HashMap<String?, Any?>,
        @Query("method") method: String
    ): Flowable<ApiResponse<AuditData?>?>

    @POST("/structure/clientapi/v3.php")
    fun getSiteAuditStatus(
        @Body params: HashMap<String?, Any?>,
        @Query("method") method: String
    ): Flowable<ApiResponse<AuditStatus?>?>

    @POST("/structure/clientapi/v3.php")
    fun restartSiteAudit(
        @Body params: HashMap<String?, Any?>,
        @Query("method") method: String
    ): Flowable<ApiResponse<StatusModel>>

    @POST("/structure/clientapi/v3.php")
    fun getSiteAuditPagesByProp(
        @Body params: HashMap<String?, Any?>,
        @Query("method") method: String
    ): Flowable<ApiResponse<UrlList?>?>

    /**
     * Marking and unmarking share the same signature and result type; only the method string tells
     * them apart.
     */
    @POST("/structure/clientapi/v3.php")
    fun markTrustlinkUsed(
        @Body params: HashMap<String?, Any?>,
        @Query("method") method: String,
    ): Flowable<ApiResponse<StatusModel>>

    @POST("/structure/clientapi/v3.php")
    fun unMarkTrustlinkUsed(
        @Body params: HashMap<String?, Any?>,
        @Query("method") method: String,
    ): Flowable<ApiResponse<StatusModel>>

    @POST("/structure/clientapi/v3.php")
    fun getTrustlinksForSite(
        @Body params: HashMap<String?, Any?>,
        @Query("method") method: String,
    ): Flowable<ApiResponse<List<BListingItem?>?>?>

    /**
     * Checklist tasks come back as a map keyed by string, not as a list.
     */
    @POST("/structure/clientapi/v3.php")
    fun getSiteChecklistTasks(
        @Body params: HashMap<String?, Any?>,
        @Query("method") method: String,
    ): Flowable<ApiResponse<Map<String, MarketingTask>>>

    /**
     * The checked and unchecked calls both return a plain string-to-string map instead of
     * StatusModel.
     */
    @POST("/structure/clientapi/v3.php")
    fun setSiteChecklistChecked(
        @Body params: HashMap<String?, Any?>,
        @Query("method") method: String,
    ): Flowable<ApiResponse<Map<String, String>>>

    @POST("/structure/clientapi/v3.php")
    fun setSiteChecklistUnChecked(
        @Body params: HashMap<String?, Any?>,
        @Query("method") method: String,
    ): Flowable<ApiResponse<Map<String, String>>>

    @POST("/structure/clientapi/v3.php")
    fun sendSiteChecklistReport(
        @Body params: HashMap<String?, Any?>,
        @Query("method") method: String,
    ): Flowable<ApiResponse<StatusModel>>

    /**
     * Retrofit ignores parameter order, so putting the header after the query makes no difference.
     * Here even the returned Flowable is declared nullable, on top of the envelope and the list.
     */
    @POST("/structure/clientapi/v3.php")
    fun searchEngines(
        @Query("method") method: String,
        @Header("caching") caching: Boolean,
    ): Flowable<ApiResponse<List<SearchedEngine>?>?>?

    @POST("/structure/clientapi/v3.php")
    fun addSiteSearchEngine(
        @Body params: HashMap<String?, Any?>,
        @Query("method") method: String,
    ): Flowable<ApiResponse<SaveEngineResp?>?>

    /**
     * Adding and deleting a search engine both decode the reply as SaveEngineResp.
     */
    @POST("/structure/clientapi/v3.php")
    fun deleteSiteSearchEngine(
        @Body params: HashMap<String?, Any?>,
        @Query("method") method: String,
    ): Flowable<ApiResponse<SaveEngineResp?>?>

    /**
     * The five sign-in and sign-up functions are identical apart from their names and all decode
     * UserInfo. The provider and action used are set by the method string and the body contents.
     */
    @POST("/structure/clientapi/v3.php")
    fun signIn(
        @Body params: HashMap<String?, Any?>,
        @Query("method") method: String
    ): Flowable<ApiResponse<UserInfo>>

    @POST("/structure/clientapi/v3.php")
    fun signinViaFacebook(
        @Body params: HashMap<String?, Any?>,
        @Query("method") method: String
    ): Flowable<ApiResponse<UserInfo>>

    @POST("/structure/clientapi/v3.php")
    fun signinViaGoogle(
        @Body params: HashMap<String?, Any?>,
        @Query("method") method: String
    ): Flowable<ApiResponse<UserInfo>>

    @POST("/structure/clientapi/v3.php")
    fun signupViaFacebook(
        @Body params: HashMap<String?, Any?>,
        @Query("method") method: String
    ): Flowable<ApiResponse<UserInfo>>

    @POST("/structure/clientapi/v3.php")
    fun signupViaGoogle(
        @Body params: HashMap<String?, Any?>,
        @Query("method") method: String
    ): Flowable<ApiResponse<UserInfo>>

    /**
     * This result type, CreateTrialResponse, is shared with changeCredentials.
     */
    @POST("/structure/clientapi/v3.php")
    fun createTrialAccount(
        @Body params: HashMap<String?, Any?>,
        @Query("method") method: String
    ): Flowable<ApiResponse<CreateTrialResponse>>

    @POST("/structure/clientapi/v3.php")
    fun playMarketPurchase(
        @Body params: HashMap<String?, Any?>,
        @Query("method") method: String
    ): Flowable<ApiResponse<StatusModel>>

    @POST("/structure/clientapi/v3.php")
    fun setTopSite(
        @Body params: HashMap<String?, Any?>,
        @Query("method") method: String
    ): Flowable<ApiResponse<StatusModel>>

    /**
     * The localization hash is read separately from localeRequest and comes back inside a nullable
     * HashHolder.
     */
    @POST("/structure/clientapi/v3.php")
    fun getLocalizationHash(
        @Body params: HashMap<String?, Any?>,
        @Query("method") method: String
    ): Flowable<ApiResponse<HashHolder?>?>

    /**
     * This is the only call without the ApiResponse envelope. The body is decoded straight into
     * LocaleResponse, so envelope-based handling used for the other calls does not apply.
     */
    @POST("/structure/clientapi/v3.php")
    fun localeRequest(
        @Body params: HashMap<String?, Any?>,
        @Query("method") method: String
    ): Flowable<LocaleResponse?>?

    @POST("/structure/clientapi/v3.php")
    fun getLanguagesList(
        @Header("caching") cache: Boolean,
        @Query("method") method: String
    ): Flowable<ApiResponse<Map<String?, String?>?>?>

    /**
     * The caching header is sent the same way as in getSites and getLanguagesList.
     */
    @POST("/structure/clientapi/v3.php")
    fun getFirstGoogleEnginesList(
        @Header("caching") cache: Boolean,
        @Query("method") method: String
    ): Flowable<ApiResponse<List<GoogleEngine?>?>?>

    /**
     * Here the method comes before the body, which changes nothing, since Retrofit binds
     * parameters by annotation.
     */
    @POST("/structure/clientapi/v3.php")
    fun changeCredentials(
        @Query("method") method: String,
        @Body params: HashMap<String?, Any?>,
    ): Flowable<ApiResponse<CreateTrialResponse>>

    @POST("/structure/clientapi/v3.php")
    fun updateDeviceTokens(
        @Body params: HashMap<String?, Any?>,
        @Query("method") method: String
    ): Flowable<ApiResponse<StatusModel>>

    /**
     * Region name suggestions are decoded into a single SuggestedRegions object.
     */
    @POST("/structure/clientapi/v3.php")
    fun suggestRegionNames(
        @Query("method") method: String,
        @Body params: HashMap<String?, Any?>,
    ): Flowable<ApiResponse<SuggestedRegions>>

    @POST("/structure/clientapi/v3.php")
    fun updateAccountLanguage(
        @Body params: HashMap<String?, Any?>,
        @Query("method") method: String,
    ): Flowable<ApiResponse<StatusModel>>
}
