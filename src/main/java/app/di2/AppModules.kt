/*
 * Supplies the hosts the app talks to and groups its Koin dependency bindings into modules. The
 * URL getters prefer a non-blank system property named by API_URL_PROPERTY or SOCKET_URL_PROPERTY
 * over the built-in hosts, and the REST base URLs always end in a slash. Each module maps a type
 * to a factory object, and string qualifiers such as "device", "organization", "auth" and "kb"
 * keep several bindings of one type apart. single bindings are built once per Koin container,
 * factory bindings on every lookup, and viewModel bindings once per ViewModel owner.
 */
package app.di2

import android.content.SharedPreferences
import app.domain.DomainStorage
import app.options.AppOptionsStorage
import app.options.ChatSettings
import app.session.SessionStorage
import app.token.TokenStorage
import app.remote.RemoteRepository
import repository.remote.api.ArticleApi
import repository.remote.api.AuthApi
import repository.remote.api.RemoteApi
import chat.network.auth.AuthInterceptor
import repository.tasks.state.ChatState
import com.google.gson.Gson
import com.synevik.library.ui.screens.filepicker.base.FilePickerPresenter
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.StringQualifier
import org.koin.dsl.module

object AppModules {

    // Domain part inserted into the service host.
    var domain = "com"

    val serviceUrl: String
        get() = "https://_dps_.supportdesk.${domain}.example"

    /**
     * Unlike serviceUrl, this host does not depend on domain.
     */
    val shortServiceUrl: String
        get() = "https://_dps_.chatdesk.example"

    /**
     * Base URL of the chat's REST API: the system property synevik.api.url when set (a server on
     * this machine), else serviceUrl.
     */
    fun getBaseUrl(): String = withSlash(System.getProperty(API_URL_PROPERTY)?.takeIf { it.isNotBlank() } ?: serviceUrl)

    /**
     * Base URL of the knowledge base's API: synevik.api.url too when set.
     */
    fun getKbUrl(): String = withSlash(System.getProperty(API_URL_PROPERTY)?.takeIf { it.isNotBlank() } ?: KB_URL)

    /**
     * Host of the organization's sockets: the system property synevik.socket.url when set.
     */
    fun getSocketUrl(domain: String?): String =
        System.getProperty(SOCKET_URL_PROPERTY)?.takeIf { it.isNotBlank() } ?: "https://$domain.chatservice.example"

    private fun withSlash(url: String) = if (url.endsWith("/")) url else "$url/"

    const val API_URL_PROPERTY = "synevik.api.url"
    const val SOCKET_URL_PROPERTY = "synevik.socket.url"
    private const val KB_URL = "https://_dps_.support.example"

    /**
     * The three qualified HTTP client bindings are factories, so each lookup builds a new client.
     * The two RemoteApi bindings are separate singletons, told apart only by their qualifier.
     */
    val networkModule = module {
        factory(definition = CacheFactory)
        single<Gson>(definition = GsonProvider)
        single<AuthInterceptor>(definition = AuthServiceDefinition)
        factory(StringQualifier("device"), definition = HttpClientDefinition)
        factory(StringQualifier("organization"), definition = AuthenticatedHttpClientDefinition)
        factory(StringQualifier("auth"), definition = PlainHttpClientDefinition)
        single<RemoteApi>(StringQualifier("device"), definition = DeviceApiDefinition)
        single<RemoteApi>(StringQualifier("organization"), definition = OrganizationApiDefinition)
        single<AuthApi>(StringQualifier("auth"), definition = AuthApiDefinition)
        single<ArticleApi>(StringQualifier("kb"), definition = KbApiDefinition)
        single(definition = PlayServicesClientDefinition)
        single<RemoteRepository>(definition = ApiRepositoriesDefinition)
    }

    /**
     * Four SharedPreferences singletons are bound under separate qualifiers, so a lookup must pass
     * the matching StringQualifier to pick one of them.
     */
    val storageModule = module {
        single<SharedPreferences>(StringQualifier("secure"), definition = SdkPreferencesProvider)
        single<SharedPreferences>(StringQualifier("settings"), definition = SettingsPreferencesProvider)
        single<SharedPreferences>(StringQualifier("advanced"), definition = ConfigPreferencesProvider)
        single<SharedPreferences>(StringQualifier("client"), definition = ClientPreferencesProvider)
        single<TokenStorage>(definition = SecureRepositoryFactory)
        single<DomainStorage>(definition = SecurePreferencesFactory)
        single<AppOptionsStorage>(definition = SettingsRepositoryFactory)
        single<SessionStorage>(definition = ClientRepositoryFactory)
        single<ChatSettings>(definition = AdvancedSettingsRepositoryFactory)
        single<ChatState>(definition = MemoryRepositoryFactory)
    }

    val gsonModule = module {
        single(definition = GsonServiceFactory)
    }

    val serviceModule = module {
        single(definition = SdkComponentsFactory)
    }

    val repositoryModule = module {
        single(definition = CustomerRepositoryFactory)
    }

    /**
     * Each viewModel binding gives every ViewModelStoreOwner its own instance, which survives
     * configuration changes.
     */
    val dataSourceModule = module {
        viewModel(definition = SessionFactory)
        viewModel(definition = ChatSessionDefinition)
        viewModel(definition = SettingsRepositoryDefinition)
        viewModel(definition = ProfileRepositoryDefinition)
        viewModel(definition = TicketRepositoryDefinition)
        viewModel(definition = ArticleRepositoryDefinition)
        viewModel(definition = ChatRepositoryDefinition)
        viewModel(definition = ConversationRepositoryDefinition)
        viewModel(definition = WidgetRepositoryDefinition)
        // get() resolves the presenter's single constructor argument by its declared type from the
        // same container.
        viewModel { FilePickerPresenter(get()) }
    }

}
