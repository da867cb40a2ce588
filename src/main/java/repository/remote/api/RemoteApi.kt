/*
 * Declares the Retrofit service for chats, departments, device registration, message status
 * reports, uploads and logout. Each suspend method makes one HTTP call. Methods that return a
 * model type have the body converted and throw on a non-2xx status, while those returning
 * Response<Unit> hand back the status for the caller to check. Path arguments fill the braces in
 * the URL, and paths without a leading slash are resolved against the base URL.
 */
package repository.remote.api

import com.synevik.library.repository.models.remote.application.GetApplicationResponse
import com.synevik.library.repository.models.remote.chats.chat_list_item.NChatResponse
import com.synevik.library.repository.models.remote.chats.chat_list_item.NChatsResponse
import com.synevik.library.repository.models.remote.chats.unread.HUnreadChatsCount
import com.synevik.library.repository.models.remote.customer.NDeviceOut
import com.synevik.library.repository.models.remote.departments.NDepartmentsResponse
import com.synevik.library.repository.models.remote.device.new_api.NDeviceResponse
import com.synevik.library.repository.models.remote.messages.NMessagesResponse
import com.synevik.library.repository.models.remote.messages.NSentResponse
import com.synevik.library.repository.models.upload.NResponseUpload
import okhttp3.MultipartBody
import chat.messages.model.ChatHistory
import chat.messages.model.MessageDto
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.QueryMap

/**
 * Keeps Map<String, Any> and HashMap parameters free of Java wildcards, since Retrofit refuses
 * wildcard parameter types when it builds the service.
 */
@JvmSuppressWildcards
interface RemoteApi {
    @GET(value = "new-api/application/{appId}/departments")
    suspend fun getDepartments(
        @Path("appId") appId: Int
    ): NDepartmentsResponse

    @POST(value = "new-api/customer/chat")
    suspend fun createChat(
        @Body chatHistory: ChatHistory
    ): NChatResponse

    /**
     * Each map entry is sent as one query parameter named by its key.
     */
    @GET(value = "new-api/customer/chat")
    suspend fun getChats(
        @QueryMap params: Map<String, Any>
    ): NChatsResponse

    @GET(value = "new-api/customer/chat/{id}")
    suspend fun getChat(
        @Path("id") chatId: Int
    ): NChatResponse

    /**
     * Sends the map as the request body, and only the status comes back.
     */
    @PUT(value = "new-api/customer/chat/{chatId}")
    suspend fun updateChat(
        @Path("chatId") chatId: Int,
        @Body rate: Map<String, Any>
    ): Response<Unit>

    /**
     * Broadcast chats use their own broadcast-chat path, and the query map is passed through
     * unchanged.
     */
    @GET(value = "new-api/customer/broadcast-chat/{id}/messages")
    suspend fun getBroadcastMessages(
        @Path("id") chatId: Int,
        @QueryMap params: Map<String, Any>
    ): NMessagesResponse

    @GET(value = "new-api/customer/chat/{id}/messages")
    suspend fun getChatMessages(
        @Path("id") chatId: Int,
        @QueryMap params: Map<String, Any>
    ): NMessagesResponse

    @POST(value = "new-api/customer/chat/{chatId}/messages")
    suspend fun sendChatMessage(
        @Path("chatId") chatId: Int,
        @Body message: MessageDto
    ): NSentResponse

    @GET(value = "new-api/customer/broadcast-chat/{id}")
    suspend fun getBroadcastChat(
        @Path("id") chatId: Int
    ): NChatResponse

    /**
     * The body is a map from a string key to the message, so the caller chooses the key that the
     * server reads.
     */
    @POST(value = "new-api/customer/broadcast-chat/{chatId}/reply")
    suspend fun replyBroadcastChat(
        @Path("chatId") chatId: Int,
        @Body reply: HashMap<String, MessageDto>
    ): NChatResponse

    /**
     * Uploads a single multipart part, and the caller builds that part, including its name and
     * media type.
     */
    @Multipart
    @POST(value = "uploadcare")
    suspend fun uploadFile(
        @Part part: MultipartBody.Part
    ): NResponseUpload

    /**
     * POST creates a device record, while updateDevice below sends the same model with PATCH to
     * one device id.
     */
    @POST(value = "api/v2/devices")
    suspend fun registerDevice(
        @Body device: NDeviceOut
    ): NDeviceResponse

    @PATCH(value = "api/v2/devices/{deviceId}")
    suspend fun updateDevice(
        @Path("deviceId") deviceId: Int,
        @Body device: NDeviceOut
    ): NDeviceResponse

    @PUT(value = "new-api/customer/chat/{chatId}/read")
    suspend fun markChatRead(
        @Path("chatId") chatId: Int
    ): Response<Unit>

    @PUT(value = "new-api/customer/broadcast-chat/{chatId}/read")
    suspend fun markBroadcastChatRead(
        @Path("chatId") chatId: Int
    ): Response<Unit>

    /**
     * The body is converted to a String by whichever converter the Retrofit instance uses.
     */
    @GET(value = "api/v2/ping")
    suspend fun ping(): String

    /**
     * Manual-message status reports go to the v3 paths while the auto-message ones below use v2,
     * and each posts no body, only the broadcast id in the path.
     */
    @POST(value = "api/v3/manual-messages/opened/{broadcastId}")
    suspend fun sendManualMessageOpened(
        @Path("broadcastId") broadcastId: Int
    ): Response<Unit>

    @POST(value = "api/v3/manual-messages/clicked/{broadcastId}")
    suspend fun sendManualMessageClicked(
        @Path("broadcastId") broadcastId: Int
    ): Response<Unit>

    @POST(value = "api/v3/manual-messages/replied/{broadcastId}")
    suspend fun sendManualMessageReplied(
        @Path("broadcastId") broadcastId: Int
    ): Response<Unit>

    @POST(value = "api/v2/auto-messages/opened/{broadcastId}")
    suspend fun sendAutoMessageOpened(
        @Path("broadcastId") broadcastId: Int
    ): Response<Unit>

    @POST(value = "api/v2/auto-messages/clicked/{broadcastId}")
    suspend fun sendAutoMessageClicked(
        @Path("broadcastId") broadcastId: Int
    ): Response<Unit>

    @POST(value = "api/v2/auto-messages/replied/{broadcastId}")
    suspend fun sendAutoMessageReplied(
        @Path("broadcastId") broadcastId: Int
    ): Response<Unit>

    /**
     * Events are sent as a string-keyed map body under the given device id.
     */
    @POST(value = "api/v2/devices/{deviceId}/events")
    suspend fun sendDeviceEvents(
        @Path("deviceId") deviceId: Int,
        @Body events: HashMap<String, Any>
    ): Response<Unit>

    /**
     * This fixed header is added only to calls of this method.
     */
    @GET(value = "api/v2/applications/{appId}")
    @Headers(value = ["SDK-Light-Response: true"])
    suspend fun getApplication(
        @Path("appId") appId: Int
    ): GetApplicationResponse

    /**
     * Uses the same path as login and refresh in AuthApi, but with DELETE.
     */
    @DELETE(value = "new-api/customer/auth")
    suspend fun logout(): Response<Unit>

    @GET(value = "new-api/customer/unread-chats")
    suspend fun getUnreadChatsCount(): HUnreadChatsCount
}
