/*
 * Builds one flat row list from three pieces of state: the appended articles, a loading flag and
 * the two messaging flags. getItemCount and getItemViewType derive row positions from that state,
 * and every change calls notifyDataSetChanged, so all rows rebind. Every row uses the same
 * TextHolder layout, and binding picks title, preview and click by row type.
 */
package home

import adapter.TextHolder
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melvinia.beacon.internal.domain.model.ArticleDocUI
import com.melvinia.beacon.internal.domain.model.ArticleLinkUI
import com.melvinia.beacon.internal.domain.model.ArticleUI
import com.melvinia.beacon.internal.presentation.extensions.bindPreviewText

/**
 * The help home's article list: the articles in order, then a loading row while the next page
 * comes, then (when messaging is on) a "get in touch" row.
 */
class ArticleAdapterImpl(
    private val articleClick: (ArticleUI) -> Unit,
    private val getInTouchClick: () -> Unit
) : RecyclerView.Adapter<TextHolder>() {

    /**
     * Grows with each page; only clear empties it.
     */
    private val articles = mutableListOf<ArticleUI>()
    /**
     * Both this and messaging must be true for the "get in touch" row, so
     * setMessagesEnabled(false) hides the row again after addMessaging.
     */
    private var messagesEnabled = false
    private var messaging = false
    private var loading = false

    /** Adds the articles after those shown. */
    fun setArticles(list: List<ArticleUI>) {
        articles.addAll(list)
        // A page arriving ends the loading row.
        loading = false
        notifyDataSetChanged()
    }

    fun clear() {
        articles.clear()
        // clear drops the messaging row but keeps messagesEnabled as it was.
        messaging = false
        loading = false
        notifyDataSetChanged()
    }

    fun setMessagesEnabled(enabled: Boolean) {
        messagesEnabled = enabled
        notifyDataSetChanged()
    }

    /** Ends the list with the "get in touch" row. */
    fun addMessaging() {
        messaging = true
        messagesEnabled = true
        notifyDataSetChanged()
    }

    fun startLoading() {
        loading = true
        notifyDataSetChanged()
    }

    fun stopLoading() {
        loading = false
        notifyDataSetChanged()
    }

    private val showsMessaging get() = messaging && messagesEnabled

    /**
     * With 3 articles, loading on and messaging shown, the count is 5: rows 0 to 2 are articles, 3
     * is loading and 4 is messaging.
     */
    override fun getItemCount() = articles.size + (if (loading) 1 else 0) + (if (showsMessaging) 1 else 0)

    override fun getItemViewType(position: Int) = when {
        position < articles.size -> TYPE_ARTICLE
        // Without loading, the position right after the articles is the messaging row: with 3
        // articles, position 3 is messaging.
        loading && position == articles.size -> TYPE_LOADING
        else -> TYPE_MESSAGING
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = TextHolder.create(parent)

    override fun onBindViewHolder(holder: TextHolder, position: Int) {
        when (getItemViewType(position)) {
            TYPE_ARTICLE -> {
                val article = articles[position]
                holder.title.text = article.title
                // Doc articles show their preview and link articles their URL; any other article
                // passes null.
                bindPreviewText((article as? ArticleDocUI)?.preview ?: (article as? ArticleLinkUI)?.url, holder.text)
                holder.itemView.setOnClickListener { articleClick(article) }
            }
            TYPE_LOADING -> {
                holder.title.text = "…"
                bindPreviewText(null, holder.text)
                // Holders are reused across row types, so the click listener of an earlier article
                // or messaging row is removed here.
                holder.itemView.setOnClickListener(null)
            }
            else -> {
                holder.title.text = holder.itemView.context.getString(com.melvinia.beacon.ui.R.string.hs_beacon_get_in_touch)
                bindPreviewText(null, holder.text)
                holder.itemView.setOnClickListener { getInTouchClick() }
            }
        }
    }

    private companion object {
        const val TYPE_ARTICLE = 0
        const val TYPE_LOADING = 1
        const val TYPE_MESSAGING = 2
    }
}
