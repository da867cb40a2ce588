/*
 * Declares the app's Koin dependency graph as module values to be loaded into the container.
 * Single bindings cover settings storage, the HTTP stack, two Api instances, notification helpers,
 * repositories and several SharedPreferences files. Each is built once per container and shared by
 * every consumer. View models are registered as factories through ViewUtils.bindViewModel, so each
 * request builds a new instance from its definition object. Bindings of the same type are told
 * apart only by string qualifiers, and same-named classes only by import aliases, so both must
 * match the injection sites.
 */
package app.di.modules

import android.content.SharedPreferences
import app.repo.SiteRepository
import app.ui.Repository
import app.ui.ViewUtils
import app.local.LocalDataStore
import app.settings2.SettingsStore
import app.notification.NotificationDeps
import app.notification.NotificationHelper
import app.auth.login.LoginViewModel
import app.competitors.CompetitorsViewModel
import app.screens.dashboard.DashboardViewModel
import app.engines.SearchEnginesViewModel
import app.screens.settings.SettingsViewModel as HomeViewModel
import app.info.InfoPresenter
import app.ui.keywords.SiteDataViewModel
import app.torrirex.target_audience.TargetAudienceViewModel
import app.torrirex.competitors.CompetitorsViewModel as TrialCompetitorsViewModel
import app.torrirex.keywords.RecommendedKeywordsViewModel
import app.settings.SettingsViewModel
import app.account.AccountViewModel
import settings.detail.DetailViewModel
import app.settings.language.LanguageViewModel
import settings.save.SaveViewModel
import settings.website.WebsiteViewModel
import app.sitepages.SitePagesViewModel
import app.audit.viewmodel.AuditViewModel
import audit.viewmodel.AuditViewModel as SiteDetailsViewModel
import app.audit.errors.ErrorsViewModel
import app.ui.linkedpages.LinkedPagesViewModel
import listing.viewmodel.ListingViewModel
import listing.propinfo.ListingPropInfoViewModel
import marketing.propinfo.MarketingPropInfoViewModel
import app.dashboard.sites.DashboardViewModel as PagesViewModel
import app.audit.urls.UrlViewModel
import app.ui.linkedpages.presenter.ProgressViewModel
import app.rankings.KeywordsViewModel
import app.tasks.ui.TasksViewModel
import app.splash.SplashViewModel
import com.google.gson.Gson
import com.fenbeno.repository.remote.Api
import unnamed.ApiServiceFactory
import unnamed.SharedPreferencesFactory
import org.koin.core.module.Module
import org.koin.core.qualifier.named

/**
 * Dependency modules of the app: singletons for data and network, factories for view models.
 */
object AppModules {

    /**
     * Holds only the SettingsStore singleton, whose construction comes entirely from the
     * SettingsModule definition object.
     */
    val rootModule: Module = ViewUtils.createModule {
        single<SettingsStore>(definition = SettingsModule)
    }

    /**
     * Cache, OkHttpClient and Gson are keyed by type alone, so a second unqualified binding of any
     * of them elsewhere would clash with these.
     */
    val networkModule: Module = ViewUtils.createModule {
        single<okhttp3.Cache>(definition = HttpCacheModule)
        single<okhttp3.OkHttpClient>(definition = OkHttpModule)
        single<Gson>(definition = GsonModule)

        // Both Api singletons share one type, so the qualifier is their only key: code must ask
        // for Api with "localization" or "api", and an unqualified request matches neither.
        single<Api>(
            named("localization"),
            definition = ApiServiceFactory.retrofitApi
        )
        // Built by a different ApiServiceFactory member from the "localization" entry, so the two
        // Api objects are separate instances.
        single<Api>(
            named("api"),
            definition = ApiServiceFactory.retrofitApiAlt
        )
    }

    val featureModule: Module = ViewUtils.createModule {
        single<NotificationDeps>(definition = DynamicLinkModule)
        single<NotificationHelper>(definition = ContextModule)
    }

    val storeModule: Module = ViewUtils.createModule {
        // Bound as a singleton, so every consumer of Repository shares one instance and any state
        // it holds.
        single<Repository>(definition = ApiModule)
    }

    val cacheModule: Module = ViewUtils.createModule {
        single<SiteRepository>(definition = RepositoryModule)
    }

    /**
     * All five preference files share the SharedPreferences type, and the qualifier string at an
     * injection site picks the file. A mistyped string fails when the dependency is resolved at
     * runtime, not at compile time.
     */
    val preferencesModule: Module = ViewUtils.createModule {
        single<SharedPreferences>(named("local"), definition = SharedPreferencesFactory.localFilePrefs)
        single<SharedPreferences>(named("registration"), definition = SharedPreferencesFactory.registrationPrefs)
        single<SharedPreferences>(named("settings"), definition = SharedPreferencesFactory.settingsPrefs)
        single<SharedPreferences>(named("localization"), definition = SharedPreferencesFactory.localizationPrefs)
        // The qualifier "advanced" maps to settingsAPrefs, not to the "settings" entry above.
        // Injection sites use this string, not the factory member's name.
        single<SharedPreferences>(named("advanced"), definition = SharedPreferencesFactory.settingsAPrefs)
        single<LocalDataStore>(definition = PreferencesDefinition)
    }


    /**
     * The generic argument of factory sets each binding's key. Classes that share a simple name
     * are therefore kept apart only by their import aliases, and dropping an alias would give two
     * bindings the same key.
     */
    val useCaseModule: Module = ViewUtils.createModule {

        ViewUtils.bindViewModel(
            factory<SiteDataViewModel>(definition = SiteDataViewModelDefinition)
        )
        ViewUtils.bindViewModel(
            factory<UrlViewModel>(definition = ProfileModule)
        )
        // PagesViewModel is app.dashboard.sites.DashboardViewModel, a separate key from the
        // app.screens.dashboard DashboardViewModel bound further down.
        ViewUtils.bindViewModel(
            factory<PagesViewModel>(definition = CompareModule)
        )
        ViewUtils.bindViewModel(
            factory<ErrorsViewModel>(definition = SitesModule)
        )
        ViewUtils.bindViewModel(
            factory<AuditViewModel>(definition = AuditViewModelDefinition)
        )
        ViewUtils.bindViewModel(
            factory<ListingViewModel>(definition = ListingViewModelDefinition)
        )
        ViewUtils.bindViewModel(
            factory<ListingPropInfoViewModel>(definition = ListingPropInfoViewModelDefinition)
        )
        ViewUtils.bindViewModel(
            factory<TasksViewModel>(definition = TasksViewModelDefinition)
        )
        ViewUtils.bindViewModel(
            factory<MarketingPropInfoViewModel>(definition = MarketingPropInfoViewModelDefinition)
        )
        ViewUtils.bindViewModel(
            factory<KeywordsViewModel>(definition = KeywordsViewModelDefinition)
        )
        ViewUtils.bindViewModel(
            factory<ProgressViewModel>(definition = ProgressViewModelDefinition)
        )
        ViewUtils.bindViewModel(
            factory<LinkedPagesViewModel>(definition = LinkedPagesViewModelDefinition)
        )
        // SiteDetailsViewModel is audit.viewmodel.AuditViewModel, a separate type from the
        // app.audit.viewmodel class bound above, so the two bindings coexist.
        ViewUtils.bindViewModel(
            factory<SiteDetailsViewModel>(definition = SiteAuditViewModelDefinition)
        )
        ViewUtils.bindViewModel(
            factory<SitePagesViewModel>(definition = SitePagesViewModelDefinition)
        )
        ViewUtils.bindViewModel(
            factory<CompetitorsViewModel>(definition = CompetitorsViewModelDefinition)
        )
        // TrialCompetitorsViewModel is the app.torrirex.competitors class, separate from the
        // app.competitors.CompetitorsViewModel above.
        ViewUtils.bindViewModel(
            factory<TrialCompetitorsViewModel>(definition = PostTrialCompetitorsViewModelDefinition)
        )
        ViewUtils.bindViewModel(
            factory<RecommendedKeywordsViewModel>(definition = RecommendedKeywordsViewModelDefinition)
        )
        ViewUtils.bindViewModel(
            factory<TargetAudienceViewModel>(definition = TargetAudienceViewModelDefinition)
        )
        ViewUtils.bindViewModel(
            factory<DashboardViewModel>(definition = DashboardViewModelDefinition)
        )
        // HomeViewModel is app.screens.settings.SettingsViewModel, while the unaliased
        // SettingsViewModel bound near the end is app.settings.SettingsViewModel.
        ViewUtils.bindViewModel(
            factory<HomeViewModel>(definition = SettingsViewModelDefinition)
        )
        ViewUtils.bindViewModel(
            factory<SearchEnginesViewModel>(definition = SearchEnginesViewModelDefinition)
        )
        ViewUtils.bindViewModel(
            factory<AccountViewModel>(definition = AccountViewModelDefinition)
        )
        ViewUtils.bindViewModel(
            factory<LanguageViewModel>(definition = LanguageViewModelDefinition)
        )
        ViewUtils.bindViewModel(
            factory<DetailViewModel>(definition = DetailViewModelDefinition)
        )
        ViewUtils.bindViewModel(
            factory<SaveViewModel>(definition = StatsViewModelModule)
        )
        ViewUtils.bindViewModel(
            factory<WebsiteViewModel>(definition = ListModule)
        )
        ViewUtils.bindViewModel(
            factory<SettingsViewModel>(definition = AuthModule)
        )
        ViewUtils.bindViewModel(
            factory<LoginViewModel>(definition = ReportModule)
        )
        ViewUtils.bindViewModel(
            factory<SplashViewModel>(definition = SplashModule)
        )
        // InfoPresenter goes through the same factory and bindViewModel path as the view models,
        // so each resolution also yields a new instance.
        ViewUtils.bindViewModel(
            factory<InfoPresenter>(definition = TestModule)
        )
    }
}
