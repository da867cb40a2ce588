package app

import android.app.Application
import app.di.modules.AppModules
import com.synevik.library.core.SyneVik
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

/**
 * The application: starts the app's Koin container with the modules of AppModules.
 */
class App : Application() {

    override fun onCreate() {
        super.onCreate()
        startKoin {
            androidContext(this@App)
            modules(
                listOf(
                    AppModules.rootModule,
                    AppModules.networkModule,
                    AppModules.featureModule,
                    AppModules.storeModule,
                    AppModules.cacheModule,
                    AppModules.preferencesModule,
                    AppModules.useCaseModule
                )
            )
        }
        startSupportChat()
    }

    /**
     * Starts the support chat with the chat application named by the system properties
     * synevik.organization, synevik.app.id and synevik.secret (see README); without them the chat
     * stays off and opening it reports that it is not available.
     */
    private fun startSupportChat() {
        val organization = System.getProperty(CHAT_ORGANIZATION_PROPERTY)?.takeIf { it.isNotBlank() } ?: return
        val appId = System.getProperty(CHAT_APP_ID_PROPERTY)?.toIntOrNull() ?: return
        val secret = System.getProperty(CHAT_SECRET_PROPERTY) ?: return
        SyneVik.init(this, organization, appId, secret)
    }

    companion object {
        const val CHAT_ORGANIZATION_PROPERTY = "synevik.organization"
        const val CHAT_APP_ID_PROPERTY = "synevik.app.id"
        const val CHAT_SECRET_PROPERTY = "synevik.secret"
    }
}
