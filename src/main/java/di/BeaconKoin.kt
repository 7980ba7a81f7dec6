/*
 * Runs the help library on a Koin container of its own. BeaconKoin.start builds that container
 * once per application context from the main and chat modules. Every KoinAware component resolves
 * through BeaconKoin.koin, which throws until start has run. The modules bind shared singletons,
 * such as the store, the JSON parser, the HTTP client, the API services and the repositories, and
 * one named view model per screen, each a ComposeReplyViewModel around that screen's reducer.
 */
package di

import android.content.Context
import com.melvinia.beacon.BeaconDatastore
import com.melvinia.beacon.SDKInitException
import com.melvinia.beacon.internal.core.api.BeaconApiService
import com.melvinia.beacon.internal.core.model.BeaconArticlesSuggestionConverter
import com.melvinia.beacon.internal.core.util.DeviceTime
import com.melvinia.beacon.internal.data.remote.BeaconHttp
import com.melvinia.beacon.internal.data.remote.BeaconUiApiService
import com.melvinia.beacon.internal.data.remote.chat.ChatApiService
import com.melvinia.beacon.internal.data.repository.HelpRepository
import com.melvinia.beacon.internal.data.repository.MessagingRepository
import com.melvinia.beacon.internal.presentation.ui.article.ArticleReducer
import com.melvinia.beacon.internal.presentation.ui.conversation.ConversationReducer
import com.melvinia.beacon.internal.presentation.ui.conversations.ConversationsReducer
import com.melvinia.beacon.internal.presentation.ui.message.SendMessageReducer
import com.melvinia.beacon.internal.presentation.ui.reply.ComposeReplyReducer
import com.melvinia.beacon.internal.presentation.ui.chat.ChatActivityForegroundStatusMonitor
import com.melvinia.beacon.internal.presentation.ui.home.HomeReducer
import com.melvinia.beacon.internal.presentation.ui.navigate.CustomNavigateReducer
import mvi.ComposeReplyViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.Koin
import org.koin.core.KoinApplication
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import resources.StringResolver
import serialization.JsonParser
import theme.BeaconColors
import usecase.CustomNavigateUseCase

/** A Koin component of the help library: it resolves from the library's own Koin, never the host's. */
interface KoinAware : KoinComponent {
    /**
     * Every get or inject in a KoinAware class goes to the library's container, so the host's Koin
     * bindings are never consulted.
     */
    override fun getKoin(): Koin = BeaconKoin.koin
}

/** The help library's own Koin application, apart from any the host app starts. */
object BeaconKoin {
    private var app: KoinApplication? = null
    private var context: Context? = null

    /**
     * Any lookup made before start throws SDKInitException.
     */
    val koin: Koin get() = app?.koin ?: throw SDKInitException("Beacon.init has not been called")

    /** Starts it for this application; a new application (process) starts it anew. */
    @Synchronized
    fun start(context: Context) {
        // A second call with the same application context returns early and keeps every singleton.
        // A different context closes the old container and builds a fresh one, so no instance from
        // before carries over.
        val appContext = context.applicationContext
        if (app != null && this.context === appContext) return
        app?.close()
        this.context = appContext
        // koinApplication, unlike startKoin, registers nothing globally, so the host's own Koin is
        // left untouched.
        app = koinApplication {
            androidContext(appContext)
            modules(beaconModule, chatModule)
        }
    }
}

val beaconModule = module {
    single { BeaconDatastore(androidContext()) }
    single { JsonParser() }
    single { BeaconHttp.client() }
    single { BeaconUiApiService.createService(get(), get()) }
    // The same UI service instance also answers requests for BeaconApiService.
    single<BeaconApiService> { get<BeaconUiApiService>() }
    single { ChatApiService.create(get(), get()) }
    single { StringResolver() }
    single { BeaconColors() }
    single { DeviceTime() }
    single { BeaconArticlesSuggestionConverter() }
    single { HelpRepository(get(), get(), get()) }
    single { MessagingRepository(androidContext(), get(), get(), get()) }
    // A factory builds a new instance on every lookup, unlike single.
    factory { ChatActivityForegroundStatusMonitor() }
    factory { CustomNavigateUseCase(get()) }
    // All these view models have the same type, ComposeReplyViewModel, so the qualifier name is
    // the only thing that picks one.
    viewModel(named("home")) { ComposeReplyViewModel(HomeReducer(get(), get(), get(), get())) }
    viewModel(named("custom_navigate")) { ComposeReplyViewModel(CustomNavigateReducer(get())) }
    viewModel(named("article")) { ComposeReplyViewModel(ArticleReducer(get(), get(), get())) }
    // This one takes a Boolean that the caller must supply as a parameter when resolving it.
    viewModel(named("message")) { (homeIsBackStack: Boolean) ->
        ComposeReplyViewModel(SendMessageReducer(homeIsBackStack, get(), get(), get(), get()))
    }
    viewModel(named("previous_conversations")) { ComposeReplyViewModel(ConversationsReducer(get(), get(), get())) }
    viewModel(named("conversation")) { ComposeReplyViewModel(ConversationReducer(get(), get(), get())) }
    viewModel(named("compose_reply")) { ComposeReplyViewModel(ComposeReplyReducer(get(), get(), get(), get())) }
}
