package p0

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import adapter.TextHolder
import com.melvinia.beacon.internal.presentation.extensions.fromHtmlCompact
import mvi.BeaconEvent
import y0.RatingDestinationTab

sealed class ArticleEvent : BeaconEvent {
    object CloseScreen : ArticleEvent()
    data class OpenRating(val tab: RatingDestinationTab) : ArticleEvent()
    object RenderWebView : ArticleEvent()
}

/** One article on the article screen's card stack. */
data class ArticleCard(val id: String, val title: String, val html: String, val url: String) {

    /** What a card's buttons and links do. */
    class Callbacks(
        val onCardStackEmpty: () -> Unit,
        val onLinkClicked: (String, Map<String, String>) -> Unit,
        val onArticleClicked: (String) -> Unit,
        val onHelpfulClicked: () -> Unit,
        val onActionMessageClicked: (String) -> Unit,
        val onShareArticleClicked: (String) -> Unit,
        val onBackClicked: () -> Unit,
        val onCloseClicked: () -> Unit
    )
}

/** The card stack of articles. */
class ArticleDetailsAdapter(private val callbacks: ArticleCard.Callbacks) :
    ListAdapter<ArticleCard, TextHolder>(object : DiffUtil.ItemCallback<ArticleCard>() {
        override fun areItemsTheSame(old: ArticleCard, new: ArticleCard) = old.id == new.id
        override fun areContentsTheSame(old: ArticleCard, new: ArticleCard) = old == new
    }) {

    private var header: String = ""

    fun setHeader(header: String) {
        this.header = header
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = TextHolder.create(parent)

    override fun onBindViewHolder(holder: TextHolder, position: Int) {
        val card = getItem(position)
        holder.title.text = card.title
        holder.text.text = card.html.fromHtmlCompact()
        holder.itemView.setOnClickListener { callbacks.onArticleClicked(card.id) }
    }
}
