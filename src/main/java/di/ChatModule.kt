/*
 * Adds the live chat to the library's container: one shared chatsession.ChatState and HelpBot, the
 * ChatApiClient binding, and the chat screen's view model.
 */
package di

import chat.ChatIntent
import chat.ChatState
import chat.ChatViewEvent
import com.melvinia.beacon.internal.data.remote.chat.ChatApiClient
import com.melvinia.beacon.internal.data.remote.chat.ChatApiClientImpl
import com.melvinia.beacon.internal.data.remote.chat.ChatErrorHandler
import com.melvinia.beacon.internal.presentation.ui.chat.ChatViewModel
import com.melvinia.common.mvi.MviViewModel
import chatsession.HelpBot
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

/** The live chat: its session, the real chat client, and the chat screen's view model. */
val chatModule = module {
    // Fully qualified to keep it apart from the imported chat.ChatState, which is the screen's
    // state type.
    single { chatsession.ChatState() }
    single { HelpBot() }
    single<ChatApiClient> { ChatApiClientImpl(get(), get(), get(), get(), androidContext().contentResolver) }
    factory { ChatErrorHandler(get(), get()) }
    // Bound under the generic MviViewModel type and the CHAT_SCREEN name, so the chat screen must
    // ask for exactly that type and name.
    viewModel<MviViewModel<ChatIntent, ChatState, ChatViewEvent>>(named("CHAT_SCREEN")) {
        ChatViewModel(get(), get(), get(), get(), get(), get(), get(), androidContext().contentResolver, get())
    }
}
