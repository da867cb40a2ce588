package app

import android.app.Application
import app.di.modules.AppModules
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
    }
}
