/*
 * Declares the form-encoded login and token refresh calls, both on the same auth path and both
 * returning a Call that the caller must execute or enqueue.
 */
package repository.remote.api

import com.synevik.library.repository.models.remote.auth.NAuthResponse
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.PUT

interface AuthApi {
    /**
     * Retrofit leaves a null userId or customerId out of the form entirely.
     */
    @FormUrlEncoded
    @POST(value = "new-api/customer/auth")
    fun login(
        @Field("organization") organizationName: String,
        @Field("user_id") userId: String?,
        @Field("customer_id") customerId: Int?,
        @Field("device") deviceId: Int,
        @HeaderMap headers: Map<String, String>
    ): Call<NAuthResponse>

    @FormUrlEncoded
    @PUT(value = "new-api/customer/auth")
    fun refreshToken(
        @Field("refresh_token") refreshToken: String,
        @HeaderMap headers: Map<String, String>
    ): Call<NAuthResponse>
}
