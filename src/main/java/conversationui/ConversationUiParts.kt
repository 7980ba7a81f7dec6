/*
 * The conversation screen's list: the one-off events it reacts to, the parcelable row model, and
 * the adapter that draws the rows. ConversationAdapter keeps its own item list. submitList
 * replaces that list, update and appendThread extend it, and each of them redraws every row;
 * appendThread then reports the page and its rows through onPageAppended. Binding turns a thread's
 * HTML body into text whose links call linkClick with that thread's article map, and lists its
 * attachments as tappable names.
 */
package conversationui

import android.os.Parcelable
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.text.toSpannable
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

/**
 * One thread as shown: who wrote what when, its attachments, whether it opens (a chat transcript), and
 * the help desk's articles the conversation links to (url to id).
 */
@Parcelize
data class ThreadUi(
    val id: String,
    val author: String,
    val body: String,
    val createdAt: String,
    val attachments: List<BeaconAttachment>,
    val isOpenable: Boolean,
    val linkedArticleIds: Map<String, String>
) : Parcelable

/** The threads of one conversation, newest first (the list is laid out reversed). */
class ConversationAdapter(
    private val conversationId: String,
    private val attachmentClick: (BeaconAttachment) -> Unit,
    private val onPageAppended: (Int, List<ConversationItem>) -> Unit,
    private val strings: StringResolver,
    private val linkClick: (String, Map<String, String>) -> Unit
) : RecyclerView.Adapter<ConversationAdapter.Holder>() {

    /**
     * The adapter's own copy of the rows; getItems returns a new ArrayList, so callers cannot
     * change it.
     */
    private val items = mutableListOf<ConversationItem>()
    /**
     * Shown in the footer row. Setting it does not redraw, so a new rating appears only at the
     * next bind.
     */
    private var rating: String? = null
    private var loadingMore = false

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    fun getItems(): List<ConversationItem> = ArrayList(items)

    fun getItemAtPosition(position: Int): ConversationItem? = items.getOrNull(position)

    fun setConversationRating(rating: String?) {
        this.rating = rating
    }

    /**
     * Replaces every row and redraws the whole list; clear and reset both come down to this with
     * an empty list.
     */
    fun submitList(list: List<ConversationItem>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Appends without checking for rows already present, so passing the same rows twice shows them
     * twice.
     */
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

    /**
     * Every row uses the thread layout; the footer reuses the author and body views for the
     * conversation id and the rating.
     */
    override fun onBindViewHolder(holder: Holder, position: Int) {
        val title = holder.itemView.findViewById<TextView>(R.id.threadAuthor)
        val body = holder.itemView.findViewById<TextView>(R.id.threadBody)
        val attachments = holder.itemView.findViewById<LinearLayout>(R.id.threadAttachments)
        // A recycled holder still has the previous row's attachment views, so they are removed
        // before each bind.
        attachments.removeAllViews()
        when (val item = items[position]) {
            is ConversationItem.Thread -> {
                title.text = item.thread.author
                val shown = item.thread.body.fromHtmlCompact().toSpannable()
                // Each URLSpan is swapped for a ClickableSpan over the same range with the same
                // flags, so a tap calls linkClick with the url and this thread's map instead of
                // opening the link itself.
                val links = shown.getSpans(0, shown.length, URLSpan::class.java)
                links.forEach { span ->
                    shown.setSpan(object : ClickableSpan() {
                        override fun onClick(widget: View) = linkClick(span.url, item.thread.linkedArticleIds)
                    }, shown.getSpanStart(span), shown.getSpanEnd(span), shown.getSpanFlags(span))
                    shown.removeSpan(span)
                }
                body.text = shown
                // only a body with links takes taps itself, so a tap on another row still reaches the row
                body.movementMethod = if (links.isEmpty()) null else LinkMovementMethod.getInstance()
                item.thread.attachments.forEach { attachment ->
                    attachments.addView(TextView(holder.itemView.context).apply {
                        text = attachment.filename
                        // The padding is in raw pixels: 8 above and 8 below.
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
