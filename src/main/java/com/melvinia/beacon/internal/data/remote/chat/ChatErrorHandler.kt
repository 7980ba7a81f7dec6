/*
 * Maps chat failures to one of three outcomes on the shared ChatState and HelpBot: logout, ending
 * the chat as agent-ended, or a general help-bot error, with IOExceptions always going to the help
 * bot.
 */
package com.melvinia.beacon.internal.data.remote.chat

import java.io.IOException
import chatsession.ChatState
import chatsession.HelpBot
import timber.log.Timber

class ChatErrorHandler(
    private val chatState: ChatState,
    private val helpBot: HelpBot
) {

    private suspend fun handleGeneralErrorWithHelpBot() {
        helpBot.sendGeneralError()
    }

    /**
     * Handles API and network errors; unauthorized errors reset the chat state.
     * All other unrecoverable errors are reported to the caller for proper error handling
     */
    suspend fun handleChatCreationError(
        exception: Throwable,
        unrecoverableErrorAction: (Throwable) -> Unit
    ) {
        // Unauthorized API failures log out instead of messaging the help bot; other API failures
        // and IOExceptions reach the help bot, and any other throwable goes back through the
        // caller's callback.
        if (exception is ChatApiThrowable) {
            if (exception.isUnauthorized) {
                chatState.logout()
            } else {
                handleGeneralErrorWithHelpBot()
            }
        } else if (exception is IOException) {
            handleGeneralErrorWithHelpBot()
        } else {
            unrecoverableErrorAction.invoke(exception)
        }
    }

    /**
     * @return has the chat responded with Not Found or not.
     */
    fun handleChatMissingOrIgnore(exception: Throwable): Boolean {
        // Only a missing-chat API failure ends the chat and returns true; every other throwable is
        // logged at debug level and returns false.
        return if (exception is ChatApiThrowable && exception.isMissing) {
            chatState.endChat(ChatState.EndReason.AGENT_END_CHAT)
            true
        } else {
            Timber.d(exception, "Ignored Error ${exception.message}")
            false
        }
    }

    suspend fun handleError(exception: Throwable) {
        // A throwable that is neither ChatApiThrowable nor IOException falls through both branches
        // and is left unhandled, without logging.
        if (exception is ChatApiThrowable) {
            if (exception.isMissing) {
                chatState.endChat(ChatState.EndReason.AGENT_END_CHAT)
            } else {
                handleGeneralErrorWithHelpBot()
            }
        } else if (exception is IOException) {
            handleGeneralErrorWithHelpBot()
        }
    }
}
