/*
 * Keeps its own ChatState and an insertion-ordered map of rows, and every change ends in render,
 * which adds new help bot lines and the agent-typing row and publishes the state. A message shows
 * at once as an uploading row and is sent under a mutex that starts the chat when none is active.
 * It is then replaced by the server's events or left failed for retry, and picked files take the
 * same path through uploads. Realtime events make it fetch single events or reload them all. When
 * the chat ends, realtime stops and the screen moves to rating or to its ended state.
 */
package com.melvinia.beacon.internal.presentation.ui.chat

import android.content.ContentResolver
import android.net.Uri
import android.provider.OpenableColumns
import androidx.lifecycle.viewModelScope
import chat.ChatIntent
import chat.ChatItemUi
import chat.ChatState
import chat.ChatStatus
import chat.ChatViewEvent
import com.melvinia.beacon.BeaconDatastore
import com.melvinia.beacon.internal.core.model.ChatConfigApi
import com.melvinia.beacon.internal.data.realtime.ChatEventSynchronizerService
import com.melvinia.beacon.internal.data.realtime.EventType
import com.melvinia.beacon.internal.data.realtime.MessageCountChecker
import com.melvinia.beacon.internal.data.realtime.RealTimeTypingEvent
import com.melvinia.beacon.internal.data.realtime.RealtimeEventData
import com.melvinia.beacon.internal.data.realtime.pusher.PusherService
import com.melvinia.beacon.internal.data.remote.chat.ChatApiClient
import com.melvinia.beacon.internal.data.remote.chat.ChatAttachmentApi
import com.melvinia.beacon.internal.data.remote.chat.ChatAttachmentStatus
import com.melvinia.beacon.internal.data.remote.chat.ChatEnvelopeApi
import com.melvinia.beacon.internal.data.remote.chat.ChatErrorHandler
import com.melvinia.beacon.internal.data.remote.chat.ChatEventApi
import com.melvinia.beacon.internal.data.remote.chat.UserApi
import com.melvinia.beacon.internal.data.repository.HelpRepository
import com.melvinia.beacon.internal.domain.model.BeaconAgent
import com.melvinia.beacon.internal.domain.model.FileTooLarge
import com.melvinia.beacon.internal.domain.model.InvalidExtension
import com.melvinia.beacon.internal.domain.model.NetworkException
import com.melvinia.beacon.internal.domain.model.TimelineEvent
import com.melvinia.beacon.internal.presentation.extensions.isValidExtension
import com.melvinia.beacon.model.BeaconUser
import com.melvinia.common.lifecycle.Event
import com.melvinia.common.mvi.MviViewModel
import java.net.URLConnection
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import model.Attachment
import model.AttachmentFile
import model.ChatMediaUi
import chatsession.ChatEvents
import chatsession.HelpBot
import resources.StringResolver
import serialization.JsonParser
import timber.log.Timber
import validation.EmailValidator
import chatsession.ChatState as ChatSession

/**
 * The live chat: signs in to the chat service, shows the agents online, starts the chat with the
 * user's first message, sends messages and files (a failed one is kept and sent again on retry),
 * follows the agent through the chat's realtime channel (the event count check as its fallback),
 * ends the chat and has the agent rated.
 */
internal class ChatViewModel(
    private val client: ChatApiClient,
    private val session: ChatSession,
    private val repository: HelpRepository,
    private val datastore: BeaconDatastore,
    private val strings: StringResolver,
    private val errorHandler: ChatErrorHandler,
    private val helpBot: HelpBot,
    private val contentResolver: ContentResolver,
    parser: JsonParser
) : MviViewModel<ChatIntent, ChatState, ChatViewEvent>() {

    /**
     * The one copy of the screen state; render is what publishes it.
     */
    private var state = ChatState()
    /**
     * Holds defaults until launch loads the chat settings; ended and showEnded read the rating and
     * transcript flags from it.
     */
    private var config = ChatConfigApi()
    /** The chat's rows by id, in the order they came. */
    private val items = LinkedHashMap<String, ChatItemUi>()
    /** Files picked but not sent yet, by their row's id. */
    private val uploads = mutableMapOf<String, ChatAttachmentApi>()
    /**
     * The pusher reads these through a lambda, so it gets the channels that follow sets.
     */
    private var channels: List<String> = emptyList()
    /**
     * Null until a chat envelope is followed; typing events are only sent once it is set.
     */
    private var customer: UserApi? = null
    /**
     * Kept apart from state.agent, which AgentLeft clears, so the chat's last agent can still be
     * rated when the chat ends.
     */
    private var assignedAgent: BeaconAgent? = null
    private var agentTyping = false
    /**
     * Sent with startChat and replaced only after a start succeeds, so a failed start tried again
     * sends the same id.
     */
    private var pendingChatId = UUID.randomUUID().toString()
    /**
     * How many help bot lines are already rows; because it starts at the current count, lines
     * present at creation never become rows.
     */
    private var botLines = helpBot.messages.size
    /** Messages go one after another, and only the first starts the chat. */
    private val sending = Mutex()

    /**
     * Each realtime callback starts its own coroutine in viewModelScope, so handling stops once
     * the model is cleared.
     */
    private val pusher = PusherService(
        client, parser, { channels },
        onEvent = { event -> viewModelScope.launch { onRealtime(event) } },
        onEventsMissed = { viewModelScope.launch { reloadEvents() } }
    )
    private val realtime = ChatEventSynchronizerService(MessageCountChecker(client), pusher)

    override fun interpret(intent: ChatIntent) {
        // Refresh reloads only while a chat is active, and email and message text are trimmed
        // first. File picks, uploads and their retries, ending and rating each run in a new
        // coroutine.
        when (intent) {
            is ChatIntent.Launched -> launch(intent.fromNotification)
            is ChatIntent.Refresh -> if (session.isActive) viewModelScope.launch { reloadEvents() }
            is ChatIntent.EmailSubmitted -> submitEmail(intent.email.trim())
            is ChatIntent.MessageSubmitted -> submit(intent.message.trim())
            is ChatIntent.Retry -> retry()
            is ChatIntent.AttachmentPicked -> viewModelScope.launch { pick(intent.uri) }
            is ChatIntent.SendChatMedia -> viewModelScope.launch { upload(intent.mediaId) }
            is ChatIntent.ChatMediaRetry -> viewModelScope.launch { upload(intent.media.id) }
            is ChatIntent.AttachmentSelected -> emit(ChatViewEvent.OpenExternal(intent.uri.toString()))
            is ChatIntent.TypingStarted -> typing(EventType.USER_TYPING)
            is ChatIntent.TypingStopped -> typing(EventType.USER_STOPPED_TYPING)
            is ChatIntent.Back -> back(intent.fromBack)
            is ChatIntent.Dismiss -> viewModelScope.launch { end() }
            is ChatIntent.Rated -> viewModelScope.launch { rate(intent.rating) }
            is ChatIntent.OpenChat -> openChat()
        }
    }

    // ------------------------------------------------------------------ start

    /** A screen created again (rotation) keeps the chat as it is. */
    private fun launch(fromNotification: Boolean) {
        // A non-null state means the chat was already launched, so it is only rendered again.
        if (stateData.value != null) return render()
        render { copy(fromNotification = fromNotification) }
        viewModelScope.launch {
            try {
                config = (datastore.config ?: repository.config()).messaging.chat
                if (session.isActive) {
                    resume(client.getChat(session.chatId!!))
                } else {
                    // Email is asked for only when the settings require it and the datastore has
                    // none.
                    val emailRequired = config.requireEmail && !datastore.userHasEmail()
                    val agents = client.getAvailableAgents()
                    render { copy(status = ChatStatus.WAITING, agents = agents, emailRequired = emailRequired, messageHint = hint(emailRequired)) }
                }
            } catch (e: Exception) {
                Timber.w(e, "Chat failed to open")
                // Any failure while opening, loading the settings included, ends the screen with
                // that error.
                render { copy(status = ChatStatus.ENDED, endReason = ChatState.Ending.Error(e)) }
            }
        }
    }

    private fun hint(emailRequired: Boolean) = if (emailRequired) strings.emailHint() else strings.messageHint()

    /** The session's chat, open again: its rows, its agent, its channels. */
    private suspend fun resume(envelope: ChatEnvelopeApi) {
        // The agent is assigned before the end check, so an ended chat can still go to rating.
        envelope.agent?.let { assign(it) }
        if (envelope.endedAt != null) {
            // A chat that the server reports ended is closed in the session as ended by the agent.
            session.endChat(ChatSession.EndReason.AGENT_END_CHAT)
            return ended()
        }
        follow(envelope)
        reloadEvents()
        // Inside copy, agent is the state's own, so the status stays waiting while nobody has
        // joined.
        render { copy(status = if (agent == null) ChatStatus.WAITING else ChatStatus.ASSIGNED, messageHint = hint(false)) }
    }

    private fun follow(envelope: ChatEnvelopeApi) {
        customer = envelope.customer
        channels = envelope.pusher
        // Customer and channels are set first, so they are in place when realtime starts.
        realtime.start()
    }

    private fun submitEmail(email: String) {
        // An invalid address only shows the secondary snack; the user's name and attributes are
        // kept with the new email.
        if (!EmailValidator.isValid(email)) return emit(ChatViewEvent.ShowSecondarySnack)
        datastore.user = BeaconUser(email = email, name = datastore.getName(), attributes = datastore.user?.attributes.orEmpty())
        // the next chat token is the identified user's
        session.logout()
        emit(ChatViewEvent.ClearInput)
        render { copy(emailRequired = false, messageHint = hint(false)) }
    }

    /** Starts the chat (with its first message) unless one is going on; its id. Called holding sending. */
    private suspend fun ensureChat(firstMessage: String): String {
        // An active session's chat id is returned at once, so only the first message sent starts a
        // chat.
        session.chatId?.takeIf { session.isActive }?.let { return it }
        // Added before startChat, so the chat-started event is part of the timeline sent with it.
        datastore.timeline.add(TimelineEvent.ChatStarted())
        val envelope = client.startChat(
            pendingChatId, firstMessage, datastore.timeline.toList(), datastore.deviceId, datastore.user?.attributes.orEmpty()
        )
        pendingChatId = UUID.randomUUID().toString()
        follow(envelope)
        // Loading the events right away shows the first message, which the server holds as the
        // chat's first event.
        reloadEvents()
        return envelope.id
    }

    // ------------------------------------------------------------------ messages and files

    private fun submit(text: String) {
        // Text that is empty after trimming sends nothing, and neither does a chat that has ended
        // or is being rated.
        if (text.isEmpty() || !sendable()) return
        val id = UUID.randomUUID().toString()
        // The row shows at once as uploading, under the same id that addMessage later sends.
        items[id] = ChatItemUi.Message(id, text, false, customerName(), ChatAttachmentStatus.Uploading)
        emit(ChatViewEvent.ClearInput)
        render()
        viewModelScope.launch { send(id) }
    }

    private fun sendable() = state.status != ChatStatus.ENDED && state.status != ChatStatus.RATE_CHAT

    private fun customerName() = customer?.displayName ?: datastore.getName() ?: datastore.email

    /** Sends a message row; the first one starts the chat and comes back as the chat's first event. */
    private suspend fun send(id: String) {
        val message = items[id] as? ChatItemUi.Message ?: return
        items[id] = message.copy(status = ChatAttachmentStatus.Uploading)
        render()
        try {
            // The lock keeps messages in order: a second message waits while the first starts the
            // chat, then finds the session active and is added to it.
            sending.withLock {
                if (session.isActive) {
                    client.addMessage(session.chatId!!, id, message.text)
                    items[id] = message.copy(status = ChatAttachmentStatus.Finished)
                } else {
                    // The local row is dropped because the started chat's first event, loaded by
                    // ensureChat, takes its place.
                    items.remove(id)
                    ensureChat(message.text)
                }
            }
        } catch (e: Exception) {
            Timber.w(e, "Message not sent")
            items[id] = message.copy(status = ChatAttachmentStatus.Failed)
            failed(e)
        }
        render()
    }

    /**
     * A failed call: the error handler's help (sign in again, the help bot's line) and the snack; the
     * chat's end when it is gone, or the error's when it cannot start.
     */
    private suspend fun failed(e: Exception) {
        // Read before the handler runs, because the handler may end the session; active before and
        // inactive after means the chat ended.
        val active = session.isActive
        var unrecoverable: Throwable? = null
        // Only the creation handler can report an error that ends the screen, and it does so
        // through its callback.
        if (active) errorHandler.handleError(e) else errorHandler.handleChatCreationError(e) { unrecoverable = it }
        val error = unrecoverable
        when {
            error != null -> render { copy(status = ChatStatus.ENDED, endReason = ChatState.Ending.Exception(error)) }
            active && !session.isActive -> ended()
            else -> emit(ChatViewEvent.ShowPrimarySnack)
        }
    }

    private fun retry() {
        // Sends again every failed message and every file still waiting in uploads; upload skips a
        // file that is already on its way.
        items.values.filterIsInstance<ChatItemUi.Message>().filter { it.status == ChatAttachmentStatus.Failed }
            .forEach { viewModelScope.launch { send(it.id) } }
        uploads.keys.forEach { viewModelScope.launch { upload(it) } }
    }

    /** A picked file: refused when too large or of a type that cannot be sent, else uploaded. */
    private suspend fun pick(uri: Uri) {
        if (!sendable()) return
        val id = UUID.randomUUID().toString()
        // Name and size are read on the IO dispatcher, since getting the size means reading the
        // whole stream.
        val (name, size) = withContext(Dispatchers.IO) { describe(uri) }
        // The resolver's type, else one guessed from the name; if both fail, the upload goes out
        // as application/octet-stream.
        val mime = contentResolver.getType(uri) ?: URLConnection.guessContentTypeFromName(name)
        // The extension is the text after the last dot, and empty when the name has none.
        val attachment = Attachment(id, name, mime, name.substringAfterLast('.', ""), AttachmentFile(uri.path.orEmpty(), size), uri.toString())
        when {
            // Size is checked before the extension: a file of 10,485,760 bytes passes, and one
            // byte more is refused.
            size > MAX_FILE_SIZE -> emit(ChatViewEvent.ShowError(FileTooLarge(name, attachment)))
            !attachment.isValidExtension() -> emit(ChatViewEvent.ShowError(InvalidExtension(name, attachment)))
            else -> {
                uploads[id] = ChatAttachmentApi(id, name, "", size, mime ?: "application/octet-stream", null, uri, ChatAttachmentStatus.Uploading)
                upload(id)
            }
        }
    }

    /** The file's name and size. */
    private fun describe(uri: Uri): Pair<String, Long> {
        // The provider's display name, else the URI's last path segment, else "file".
        val name = contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
            ?.use { if (it.moveToFirst()) it.getString(0) else null }
            ?: uri.lastPathSegment ?: "file"
        val buffer = ByteArray(1 shl 16)
        // The size is the sum of the read counts in 64 KiB chunks until read returns -1; a stream
        // that cannot be opened gives 0.
        val size = contentResolver.openInputStream(uri)?.use { input ->
            generateSequence { input.read(buffer).takeIf { it >= 0 }?.toLong() }.sum()
        } ?: 0L
        return name to size
    }

    /** Uploads a picked file; one on its way already is left to finish. */
    private suspend fun upload(id: String) {
        // Nothing to do for a file already sent or never picked.
        val upload = uploads[id] ?: return
        if ((items[id] as? ChatItemUi.Media)?.media?.status == ChatAttachmentStatus.Uploading) return
        items[id] = ChatItemUi.Media(ChatMediaUi(id, upload.localUri!!, upload.name, ChatAttachmentStatus.Uploading), false)
        emit(ChatViewEvent.ShowLoading)
        render()
        try {
            // Only starting the chat holds the lock, using the file's name as the first message
            // when no chat exists; the upload itself runs after the lock is released.
            val event = client.addAttachment(sending.withLock { ensureChat(upload.name) }, upload)
            // On success the pending entry and its local row go, and the server's event supplies
            // the file's row.
            uploads.remove(id)
            items.remove(id)
            put(event)
            emit(ChatViewEvent.HideLoading)
        } catch (e: Exception) {
            Timber.w(e, "File not sent")
            // The pending entry stays, so Retry or ChatMediaRetry uploads the file again.
            items[id] = ChatItemUi.Media(ChatMediaUi(id, upload.localUri, upload.name, ChatAttachmentStatus.Failed), false)
            emit(ChatViewEvent.ShowError(NetworkException(e.message.orEmpty())))
        }
        render()
    }

    private fun typing(event: EventType) {
        // Typing is only sent with a known customer and an active chat.
        val user = customer ?: return
        if (session.isActive) pusher.trigger(event.eventName, RealTimeTypingEvent(user))
    }

    // ------------------------------------------------------------------ the agent

    private fun onRealtime(event: RealtimeEventData) {
        // Message events for another chat are ignored; a matching one is fetched by its event id.
        when (event) {
            is RealtimeEventData.AddMessage -> if (event.chatId == session.chatId) viewModelScope.launch { fetch(event.eventId) }
            is RealtimeEventData.UpdateMessage -> if (event.chatId == session.chatId) viewModelScope.launch { fetch(event.eventId) }
            is RealtimeEventData.AgentJoined -> assign(event.agent).also { render { copy(status = ChatStatus.ASSIGNED) } }
            is RealtimeEventData.AgentLeft -> if (event.chatId == session.chatId) render { copy(status = ChatStatus.AGENT_LEFT, agent = null) }
            is RealtimeEventData.EndChat -> if (event.chatId == session.chatId && session.isActive) {
                session.endChat(
                    if (event.reason == ChatEvents.Reason.INACTIVITY) ChatSession.EndReason.INACTIVITY else ChatSession.EndReason.AGENT_END_CHAT
                )
                ended()
            }
            is RealtimeEventData.AgentTyping -> { agentTyping = !event.isNote; render() }
            is RealtimeEventData.AgentTypingStopped -> { agentTyping = false; render() }
            RealtimeEventData.InactivityCustomer, RealtimeEventData.Unsupported, RealtimeEventData.ParsingError ->
                Timber.d("Realtime %s", event)
        }
    }

    private fun assign(user: UserApi) {
        val agent = BeaconAgent(user.id?.toInt(), user.displayName, user.initials.orEmpty(), user.photo)
        assignedAgent = agent
        state = state.copy(agent = agent, lastAgentName = agent.name)
    }

    private suspend fun fetch(eventId: String) {
        try {
            // A fetched event ends the typing row; errors go to the handler, and the screen is
            // drawn either way.
            client.getChatEvent(eventId)?.let { put(it) }
            agentTyping = false
        } catch (e: Exception) {
            errorHandler.handleChatMissingOrIgnore(e)
        }
        render()
    }

    private suspend fun reloadEvents() {
        // Before a chat exists there are no events to load.
        if (session.chatId == null) return
        // A failed reload is only logged and the rows stay; reloading again adds no duplicates,
        // since put writes by id.
        runCatching { client.getAllChatEvents() }
            .onSuccess { events -> events.forEach { put(it) } }
            .onFailure { Timber.d(it, "Events not loaded") }
        render()
    }

    /** An event of the chat as its rows: its text, then its files. */
    private fun put(event: ChatEventApi) {
        val fromAgent = event.isAuthorAnAgent()
        // Rows are keyed by event id, so an updated event replaces its row; a blank body adds only
        // the files.
        if (event.body.isNotBlank()) items[event.id] = ChatItemUi.Message(event.id, event.body, fromAgent, event.author?.displayName)
        event.attachments.orEmpty().forEach {
            // Files get keys such as "e1/a2", the event id then the attachment id, so they never
            // replace the event's text row.
            items["${event.id}/${it.id}"] = ChatItemUi.Media(ChatMediaUi(it.id, Uri.parse(it.url), it.name), fromAgent)
        }
    }

    // ------------------------------------------------------------------ the end

    private fun back(fromBack: Boolean) {
        val ending = state.endReason
        when {
            state.status == ChatStatus.RATE_CHAT -> showEnded()
            state.status == ChatStatus.ENDED ->
                emit(if (!fromBack && ending is ChatState.Ending.Success && ending.haveBookmarks) ChatViewEvent.OpenConversations else ChatViewEvent.CloseActivity)
            session.isActive -> emit(ChatViewEvent.ShowEndChatDialog)
            else -> emit(ChatViewEvent.CloseActivity)
        }
    }

    private suspend fun end() {
        if (!session.isActive) return
        try {
            client.endChat()
            // The session ends only after the server has accepted the end; a failure goes through
            // failed.
            session.endChat(ChatSession.EndReason.CUSTOMER_END_CHAT)
            ended()
        } catch (e: Exception) {
            Timber.w(e, "Chat not ended")
            failed(e)
        }
    }

    /** The chat has ended: the agent is rated when there was one and ratings are on; else how it ended. */
    private fun ended() {
        realtime.stop()
        agentTyping = false
        val agent = assignedAgent
        when {
            // With no agent, the reason depends on who ended the chat: the customer ending it
            // gives AgentLeftUser, anything else gives ChatNotAssigned.
            agent == null -> render {
                copy(
                    status = ChatStatus.ENDED,
                    endReason = if (session.endReason == ChatSession.EndReason.CUSTOMER_END_CHAT) ChatState.Ending.AgentLeftUser else ChatState.Ending.ChatNotAssigned
                )
            }
            config.ratingsEnabled -> render { copy(status = ChatStatus.RATE_CHAT, agent = agent) }
            else -> showEnded()
        }
    }

    private fun showEnded() {
        val identified = datastore.userHasEmail()
        emit(ChatViewEvent.ResetRating)
        render {
            // A transcript is offered only when the settings allow it and the user has an email.
            copy(status = ChatStatus.ENDED, endReason = ChatState.Ending.Success(config.emailTranscriptEnabled && identified, identified))
        }
    }

    private suspend fun rate(rating: Int) {
        try {
            // The rating is only sent; a failure shows the primary snack, and the state stays as
            // it was.
            client.rateChat(rating, null)
        } catch (e: Exception) {
            Timber.w(e, "Rating not sent")
            emit(ChatViewEvent.ShowPrimarySnack)
        }
    }

    /** After the rating, the ended chat; from a chat nobody took, a message to the team instead. */
    private fun openChat() {
        when {
            state.status == ChatStatus.RATE_CHAT -> showEnded()
            // Checked before ENDED, since a chat nobody took also has that status.
            state.endReason is ChatState.Ending.ChatNotAssigned -> emit(ChatViewEvent.StartSendMessage)
            state.status == ChatStatus.ENDED -> emit(ChatViewEvent.CloseActivity)
        }
    }

    override fun onCleared() {
        realtime.stop()
        if (session.isActive) {
            // viewModelScope is cancelled by this point, so the closed event goes out on a
            // separate IO scope, and its failure is ignored.
            CoroutineScope(Dispatchers.IO).launch { runCatching { client.sendBeaconClosedEvent() } }
        }
    }

    // ------------------------------------------------------------------ the screen

    private fun render(change: ChatState.() -> ChatState = { this }) {
        // The change is applied first, so the typing row below uses the new agent name.
        state = state.change()
        // New help bot lines become rows named bot-N: with botLines at 2 and four lines, bot-2 and
        // bot-3 are added and botLines ends at 4.
        helpBot.messages.drop(botLines).forEach { line ->
            val id = "bot-${botLines++}"
            items[id] = ChatItemUi.Message(id, line, true, null)
        }
        // The typing row is never stored in items, so it disappears on the first render after
        // agentTyping turns false.
        val typing = if (agentTyping) listOf(ChatItemUi.Message(TYPING, strings.agentTyping(), true, state.agentName())) else emptyList()
        state = state.copy(items = items.values.toList() + typing)
        stateData.value = state
    }

    private fun emit(event: ChatViewEvent) {
        eventData.value = Event(event)
    }

    private companion object {
        /**
         * 10 × 1024 × 1024 = 10,485,760 bytes.
         */
        const val MAX_FILE_SIZE = 10L * 1024 * 1024
        const val TYPING = "typing"
    }
}
