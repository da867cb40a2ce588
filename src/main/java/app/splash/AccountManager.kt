package app.splash

import app.repo.SiteRepository

/**
 * The account the splash checks before it syncs the user: its session is active while an auth
 * token is stored.
 */
class AccountManager(private val repository: SiteRepository) {

    val session get() = Session(repository.localStore.getAuthToken())

    class Session(private val authToken: String) {
        val isActive get() = authToken.isNotEmpty()
    }
}
