/*
 * Ignores its Boolean input, hashes the password into a 32-digit lowercase MD5 hex string, and
 * signs in through the remote store with the email and that hash.
 */
package app.auth.login

import app.model.ApiResponse
import app.model.UserInfo
import io.reactivex.Flowable
import io.reactivex.functions.Function
import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

class Md5LoginMapper(
    private val presenter: LoginViewModel,
    private val email: String,
    private val password: String
) : Function<Boolean, Flowable<ApiResponse<UserInfo>>> {
    override fun apply(result: Boolean): Flowable<ApiResponse<UserInfo>> {
        return presenter.repository.let { siteRepo ->
            val hashed = try {
                val md = MessageDigest.getInstance("MD5")
                md.update(password.toByteArray())
                StringBuilder(
                    BigInteger(1, md.digest())
                        .toString(16)
                ).apply {
                    // toString(16) drops leading zeros: a digest whose first byte is 0x0a gives 31
                    // digits, so zeros are prepended until the string has 32 characters.
                    while (length < 32) {
                        this.insert(0, "0")
                    }
                }.toString()
            } catch (e: NoSuchAlgorithmException) {
                e.printStackTrace()
                "Md5AlgorithmException"
            }
            siteRepo.remoteStore.signIn(email, hashed)
        }
    }
}
