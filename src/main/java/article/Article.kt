/*
 * Shows articles as a stack of cards in a ListAdapter and reports what the user does through
 * ArticleCard.Callbacks. A new card list is diffed by card id, and a card is redrawn whenever any
 * field changes, including rated. Each bind rebuilds the whole card: the header, the title, the
 * HTML with its links sent to the callbacks, one row per related article, and either the feedback
 * area or the thanks area depending on rated. When a stack that had cards becomes empty,
 * onCardStackEmpty is called.
 */
package article

import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.text.toSpannable
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.melvinia.beacon.internal.presentation.extensions.fromHtmlCompact
import com.melvinia.beacon.ui.R
import extensions.setVisible
import mvi.BeaconEvent
import home.RatingDestinationTab

sealed class ArticleEvent : BeaconEvent {
    object CloseScreen : ArticleEvent()
    data class OpenRating(val tab: RatingDestinationTab) : ArticleEvent()
    object RenderWebView : ArticleEvent()
}

/**
 * One article on the article screen's card stack: its text, its related articles (id to name), the
 * articles its links lead to (url to id), and whether this device has rated it.
 */
data class ArticleCard(
    val id: String,
    val title: String,
    val html: String,
    val url: String,
    val related: Map<String, String> = emptyMap(),
    val linkedArticleIds: Map<String, String> = emptyMap(),
    val rated: Boolean = false
) {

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

/**
 * The card stack of articles, the newest last. A card's links lead through onLinkClicked, its related
 * articles through onArticleClicked; "not helpful" goes on to messaging (onActionMessageClicked).
 */
class ArticleDetailsAdapter(private val callbacks: ArticleCard.Callbacks) :
    ListAdapter<ArticleCard, ArticleDetailsAdapter.Holder>(object : DiffUtil.ItemCallback<ArticleCard>() {
        /**
         * The same id counts as the same card, so an edited card is updated in place rather than
         * removed and inserted.
         */
        override fun areItemsTheSame(old: ArticleCard, new: ArticleCard) = old.id == new.id
        override fun areContentsTheSame(old: ArticleCard, new: ArticleCard) = old == new
    }) {

    // Shared by every card. setHeader does not redraw cards already bound, so a new header only
    // shows on each card's next bind.
    private var header: String = ""

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    fun setHeader(header: String) {
        this.header = header
    }

    override fun onCurrentListChanged(previousList: MutableList<ArticleCard>, currentList: MutableList<ArticleCard>) {
        // Only the step from some cards to none calls back. A list that starts empty, or stays
        // empty, does not.
        if (previousList.isNotEmpty() && currentList.isEmpty()) callbacks.onCardStackEmpty()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.hs_beacon_item_article_card, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val card = getItem(position)
        val view = holder.itemView
        view.findViewById<TextView>(R.id.articleCardHeader).text = header
        view.findViewById<TextView>(R.id.articleCardTitle).text = card.title
        view.findViewById<TextView>(R.id.articleCardBody).apply {
            text = linked(card)
            // LinkMovementMethod is what makes the ClickableSpans built by linked respond to taps.
            movementMethod = LinkMovementMethod.getInstance()
        }
        val related = view.findViewById<LinearLayout>(R.id.articleCardRelated)
        // Cleared first because the holder may have shown another card, whose related rows would
        // otherwise remain.
        related.removeAllViews()
        card.related.forEach { (id, name) ->
            related.addView(TextView(view.context).apply {
                text = name
                setPadding(0, 16, 0, 16)
                setOnClickListener { callbacks.onArticleClicked(id) }
            })
        }
        view.findViewById<View>(R.id.articleCardRelatedTitle).setVisible(card.related.isNotEmpty())
        view.findViewById<View>(R.id.articleCardFeedback).setVisible(!card.rated)
        view.findViewById<View>(R.id.articleCardThanks).setVisible(card.rated)
        view.findViewById<View>(R.id.articleCardHelpful).setOnClickListener { callbacks.onHelpfulClicked() }
        // Not helpful passes the card's id to onActionMessageClicked; helpful passes nothing.
        view.findViewById<View>(R.id.articleCardNotHelpful).setOnClickListener { callbacks.onActionMessageClicked(card.id) }
        view.findViewById<View>(R.id.articleCardBack).setOnClickListener { callbacks.onBackClicked() }
        view.findViewById<View>(R.id.articleCardClose).setOnClickListener { callbacks.onCloseClicked() }
    }

    /** The article's text, each link handed to onLinkClicked with the card's linked articles. */
    private fun linked(card: ArticleCard) = card.html.fromHtmlCompact().toSpannable().apply {
        // Each URLSpan is replaced by a ClickableSpan over the same range with the same flags,
        // then removed. The link keeps its place, but a tap calls onLinkClicked with the URL and
        // the card's url-to-id map instead of opening the URL.
        getSpans(0, length, URLSpan::class.java).forEach { span ->
            setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) = callbacks.onLinkClicked(span.url, card.linkedArticleIds)
            }, getSpanStart(span), getSpanEnd(span), getSpanFlags(span))
            removeSpan(span)
        }
    }
}
