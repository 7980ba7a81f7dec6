package conversationui

import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melvinia.beacon.internal.domain.model.BeaconAttachment
import com.melvinia.beacon.internal.presentation.extensions.fromHtmlCompact
import com.melvinia.beacon.ui.R
import kotlinx.parcelize.Parcelize
import mvi.BeaconEvent
import resources.StringResolver
import java.io.File

sealed class ConversationEvents : BeaconEvent {
    object LoadMoreEnabled : ConversationEvents()
    object LoadMoreDisabled : ConversationEvents()
    object ReplyConfirmation : ConversationEvents()
    data class ShowFileError(val filename: String) : ConversationEvents()
    data class ShowFileUploading(val filename: String) : ConversationEvents()
    data class OpenArticle(val articleId: String) : ConversationEvents()
    data class OpenAttachment(val file: File) : ConversationEvents()
}

/** A row of a conversation: a thread, or the footer under the oldest one. */
sealed class ConversationItem : Parcelable {
    @Parcelize
    data class Thread(val thread: ThreadUi) : ConversationItem()

    @Parcelize
    object Footer : ConversationItem()
}

/** One thread as shown: who wrote what when, its attachments, and whether it opens (a chat transcript). */
@Parcelize
data class ThreadUi(
    val id: String,
    val author: String,
    val body: String,
    val createdAt: String,
    val attachments: List<BeaconAttachment>,
    val isOpenable: Boolean
) : Parcelable

/** The threads of one conversation, newest first (the list is laid out reversed). */
class ConversationAdapter(
    private val conversationId: String,
    private val attachmentClick: (BeaconAttachment) -> Unit,
    private val onPageAppended: (Int, List<ConversationItem>) -> Unit,
    private val strings: StringResolver,
    private val linkClick: (String, Map<String, String>) -> Unit
) : RecyclerView.Adapter<ConversationAdapter.Holder>() {

    private val items = mutableListOf<ConversationItem>()
    private var rating: String? = null
    private var loadingMore = false

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    fun getItems(): List<ConversationItem> = ArrayList(items)

    fun getItemAtPosition(position: Int): ConversationItem? = items.getOrNull(position)

    fun setConversationRating(rating: String?) {
        this.rating = rating
    }

    fun submitList(list: List<ConversationItem>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun update(list: List<ConversationItem>) {
        items.addAll(list)
        notifyDataSetChanged()
    }

    /** A further page of threads; the screen is told once they are in. */
    fun appendThread(page: Int, list: List<ConversationItem>) {
        update(list)
        onPageAppended(page, list)
    }

    fun clear() = submitList(emptyList())

    fun reset() = clear()

    fun hideLoadingMore() {
        loadingMore = false
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.hs_beacon_item_thread, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val title = holder.itemView.findViewById<TextView>(R.id.threadAuthor)
        val body = holder.itemView.findViewById<TextView>(R.id.threadBody)
        val attachments = holder.itemView.findViewById<LinearLayout>(R.id.threadAttachments)
        attachments.removeAllViews()
        when (val item = items[position]) {
            is ConversationItem.Thread -> {
                title.text = item.thread.author
                body.text = item.thread.body.fromHtmlCompact()
                item.thread.attachments.forEach { attachment ->
                    attachments.addView(TextView(holder.itemView.context).apply {
                        text = attachment.filename
                        setPadding(0, 8, 0, 8)
                        setOnClickListener { attachmentClick(attachment) }
                    })
                }
            }
            is ConversationItem.Footer -> {
                title.text = conversationId
                body.text = rating.orEmpty()
            }
        }
    }
}
