/*
 * A bearer token with its domain, version and creation time in milliseconds, where toString yields
 * "Bearer <token>". Equality spans all four fields, so tokens with the same text made at different
 * times differ.
 */
package app.token

class AuthToken(var domain: String? = null, val token: String, var version: Int = 0, val createdAt: Long = System.currentTimeMillis()) {

    /**
     * Seconds the token stays valid after createdAt; the chat keeps it in version.
     */
    val expiresIn: Int
        get() = version

    override fun toString(): String {
        return "Bearer $token"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AuthToken) return false

        if (domain != other.domain) return false
        if (token != other.token) return false
        if (version != other.version) return false
        if (createdAt != other.createdAt) return false

        return true
    }

    override fun hashCode(): Int {
        var result = domain?.hashCode() ?: 0
        result = 31 * result + token.hashCode()
        // Mutating domain or version changes the hash, so neither should change while the token is
        // a hash key.
        result = 31 * result + version
        result = 31 * result + createdAt.hashCode()
        return result
    }
}
