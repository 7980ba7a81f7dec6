/*
 * Loads the config once and maps the chosen screen to a result. The checks run in order, so an
 * invalid config wins over every screen, and each screen needs its own feature on. Every
 * exception, thrown while loading or while mapping, becomes a FailureResult instead of leaving the
 * method.
 */
package usecase

import com.melvinia.beacon.internal.core.model.BeaconScreenSelector
import com.melvinia.beacon.internal.data.repository.HelpRepository
import com.melvinia.beacon.model.BeaconScreens

/** Decides where a help screen chosen by the host can be opened, from the help desk's config. */
internal class CustomNavigateUseCase(private val repository: HelpRepository) {

    sealed class NavigateResult {
        object OpenChatResult : NavigateResult()
        object OpenSendMessageResult : NavigateResult()
        object OpenConversationsResult : NavigateResult()
        object MisconfigurationResult : NavigateResult()
        data class ArticleFoundResult(val articleId: String) : NavigateResult()
        data class FailureResult(val error: Throwable) : NavigateResult()
    }

    suspend fun execute(selector: BeaconScreenSelector, signature: String?): NavigateResult = try {
        val config = repository.config()
        // Already includes isValid, so the later checks need not repeat it.
        val messaging = config.isValid && config.messagingEnabled
        when {
            !config.isValid -> NavigateResult.MisconfigurationResult
            // An article screen with docs off falls through to MisconfigurationResult, as does any
            // screen whose feature is off.
            selector.screen == BeaconScreens.ARTICLE_SCREEN && config.docsEnabled ->
                NavigateResult.ArticleFoundResult(selector.args.first())
            selector.screen == BeaconScreens.CHAT && messaging && config.messaging.chatEnabled -> NavigateResult.OpenChatResult
            selector.screen == BeaconScreens.CONTACT_FORM_SCREEN && messaging -> NavigateResult.OpenSendMessageResult
            selector.screen == BeaconScreens.PREVIOUS_MESSAGES && messaging -> NavigateResult.OpenConversationsResult
            else -> NavigateResult.MisconfigurationResult
        }
    } catch (e: Exception) {
        NavigateResult.FailureResult(e)
    }
}
