/*
 * Keeps this device's chat session in memory: the sign-in token, the current chat id and how that
 * chat ended, all changed only through its methods. Also holds a help bot that collects error
 * lines for the chat.
 */
package chatsession

/** Why a chat ended, as the realtime events say. */
object ChatEvents {
    enum class Reason { AGENT_ENDED, INACTIVITY, CUSTOMER_LEFT }
}

/** The chat session on this device: signed in to the chat service or not, its chat, and how it ended. */
class ChatState {
    enum class EndReason { AGENT_END_CHAT, CUSTOMER_END_CHAT, INACTIVITY }

    var token: String? = null
        private set
    /** The chat of this session (it stays after the chat ends, for its rating), null before one starts. */
    var chatId: String? = null
        private set
    var endReason: EndReason? = null
        private set

    fun login(token: String) {
        this.token = token
    }

    /** The chat service refused the token: sign in again on the next call. */
    fun logout() {
        token = null
    }

    fun endChat(reason: EndReason) {
        // Leaves chatId in place, so isActive turns false while the ended chat stays known.
        endReason = reason
    }

    /** A chat is going on: started and not ended. */
    val isActive: Boolean get() = chatId != null && endReason == null

    /** Starts this session's chat. */
    fun startChat(id: String) {
        // endReason is cleared below so a new chat is active again after an earlier one ended. For
        // example, after endChat and then startChat("b"), isActive is true.
        chatId = id
        endReason = null
    }
}

/** The help bot's lines in the chat when something goes wrong. */
class HelpBot {
    private val lines = mutableListOf<String>()

    val messages: List<String> get() = lines

    suspend fun sendGeneralError() {
        lines += GENERAL_ERROR
    }

    private companion object {
        const val GENERAL_ERROR = "Something went wrong on our side. Please try again in a moment."
    }
}
