/*
 * Binds chat rows and previous-conversation previews into RecyclerViews that share one two-line
 * holder, TextHolder, with a title and a text. Both adapters replace all their data on each update
 * and redraw every row with notifyDataSetChanged, so nothing is diffed. Row clicks become the
 * callbacks passed in at construction. ChatAdapter sends failed media to one of two retry
 * callbacks depending on who sent it. ConversationsAdapter adds a placeholder row while the next
 * page loads.
 */
package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import chat.ChatItemUi
import com.melvinia.beacon.internal.data.remote.chat.ChatAttachmentStatus
import com.melvinia.beacon.internal.domain.model.ConversationPreviewApi
import com.melvinia.beacon.internal.presentation.extensions.cleanUpPreview
import com.melvinia.beacon.ui.R
import di.KoinAware
import model.ChatMediaUi
import org.koin.core.component.inject
import resources.StringResolver

class TextHolder(view: View) : RecyclerView.ViewHolder(view) {
    val title: TextView = view.findViewById(R.id.itemTitle)
    val text: TextView = view.findViewById(R.id.itemText)

    companion object {
        // Inflates without attaching to the parent, because RecyclerView attaches the holder's
        // view itself.
        fun create(parent: ViewGroup) =
            TextHolder(LayoutInflater.from(parent.context).inflate(R.layout.hs_beacon_item_text, parent, false))
    }
}

/** The chat's messages and media; a message that was not sent says so. */
class ChatAdapter(
    private val attachmentClick: (ChatMediaUi) -> Unit,
    private val chatMediaRetry: (ChatMediaUi) -> Unit,
    private val attachmentRetry: (ChatMediaUi) -> Unit,
    private val openConversationsClick: () -> Unit
) : RecyclerView.Adapter<TextHolder>(), KoinAware {

    /**
     * Resolved lazily through Koin, the first time a row is bound.
     */
    private val strings: StringResolver by inject()
    private var items: List<ChatItemUi> = emptyList()

    fun submit(list: List<ChatItemUi>) {
        items = list
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = TextHolder.create(parent)

    override fun onBindViewHolder(holder: TextHolder, position: Int) {
        // Cleared first because holders are recycled: a Message row reusing a Media row's holder
        // would otherwise keep that row's click.
        holder.itemView.setOnClickListener(null)
        when (val item = items[position]) {
            is ChatItemUi.Message -> {
                holder.title.text = if (item.status == ChatAttachmentStatus.Failed) {
                    // A failed message shows the not-sent label after its author, as "author ·
                    // label". With no author only the label shows, because listOfNotNull drops the
                    // null.
                    listOfNotNull(item.author, strings.messageNotSent()).joinToString(" · ")
                } else {
                    item.author.orEmpty()
                }
                holder.text.text = item.text
            }
            is ChatItemUi.Media -> {
                holder.title.text = item.media.status.name
                holder.text.text = item.media.fileName
                holder.itemView.setOnClickListener {
                    // Failed media retries through chatMediaRetry when the agent sent it and
                    // through attachmentRetry when the user did. Any other status opens it through
                    // attachmentClick.
                    when (item.media.status) {
                        ChatAttachmentStatus.Failed ->
                            if (item.fromAgent) chatMediaRetry(item.media) else attachmentRetry(item.media)
                        else -> attachmentClick(item.media)
                    }
                }
            }
            is ChatItemUi.PreviousConversations -> {
                // This row has no text of its own; tapping it opens the conversation list.
                holder.title.text = ""
                holder.text.text = ""
                holder.itemView.setOnClickListener { openConversationsClick() }
            }
        }
    }
}

/** The user's previous conversations, with a loading row while the next page comes. */
class ConversationsAdapter(
    private val onClick: (ConversationPreviewApi) -> Unit,
    private val strings: StringResolver
) : RecyclerView.Adapter<TextHolder>() {

    private val items = mutableListOf<ConversationPreviewApi>()
    private var loadingMore = false

    fun submitList(list: List<ConversationPreviewApi>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun appendItems(list: List<ConversationPreviewApi>) {
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun clear() = submitList(emptyList())

    fun refresh() = notifyDataSetChanged()

    fun setLoadingMore(loading: Boolean) {
        loadingMore = loading
        notifyDataSetChanged()
    }

    /**
     * One extra row at the end while loadingMore is set. For example, 10 items give 11 rows, and
     * the last is bound as the loading row because getOrNull finds no item there.
     */
    override fun getItemCount() = items.size + if (loadingMore) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = TextHolder.create(parent)

    override fun onBindViewHolder(holder: TextHolder, position: Int) {
        val item = items.getOrNull(position)
        if (item == null) {
            holder.title.text = ""
            holder.text.text = "…"
            holder.itemView.setOnClickListener(null)
            return
        }
        holder.title.text = item.subject ?: strings.conversationsTitle()
        holder.text.text = (item.lastThread ?: item.firstThread)?.preview?.cleanUpPreview().orEmpty()
        holder.itemView.setOnClickListener { onClick(item) }
    }
}
