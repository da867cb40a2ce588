/*
 * Gives lazy, unsynchronized access to the SiteRepository resolved from Koin.
 */
package app.di

import app.repo.SiteRepository
import org.koin.core.KoinComponent

object KoinInjector : KoinComponent {
    val service: SiteRepository by lazy(LazyThreadSafetyMode.NONE) { getKoin().get<SiteRepository>() }
}
