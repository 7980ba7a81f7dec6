/*
 * Scroll listeners for lists: paging as the end nears, per-row click wiring and a header shadow.
 * EndlessScrollListener keeps its own page counter and flags; after each onLoadMore the owner must
 * call setLoaded or setLastPage, or no further page is asked for.
 */
package recycler

import android.view.View
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Asks for the next page (onLoadMore) when the list is scrolled near its end; one request at a time,
 * none after the last page or while disabled.
 */
abstract class EndlessScrollListener(private val layoutManager: LinearLayoutManager) : RecyclerView.OnScrollListener() {

    /**
     * The first request asks for page 2, because the counter increases before onLoadMore.
     */
    private var currentPage = FIRST_PAGE
    private var loading = false
    private var lastPage = false
    private var enabled = true

    abstract fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView)

    override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
        // The loading flag also stops repeated onScrolled calls from asking again while a page is
        // on its way.
        if (!enabled || loading || lastPage) return
        val total = layoutManager.itemCount
        // An empty list never triggers a load.
        if (total == 0) return
        // With 20 items and position 18 last visible, 18 + 2 reaches 20 and page 2 is asked for;
        // at position 17 nothing happens.
        if (layoutManager.findLastVisibleItemPosition() + VISIBLE_THRESHOLD >= total) {
            loading = true
            currentPage++
            onLoadMore(currentPage, total, view)
        }
    }

    /** Starts paging over for a new list. */
    fun reset() {
        currentPage = FIRST_PAGE
        loading = false
        lastPage = false
        enabled = true
    }

    fun enable() {
        enabled = true
        // Also clears loading, so a request still open when paging was disabled no longer blocks
        // the next one.
        loading = false
    }

    fun disable() {
        // Leaves loading as it is.
        enabled = false
    }

    fun enableLoadMore(enable: Boolean) = if (enable) enable() else disable()

    /** The page asked for has arrived. */
    fun setLoaded() {
        loading = false
    }

    fun finishLoading() = setLoaded()

    fun setLastPage() {
        lastPage = true
        loading = false
    }

    fun markLastPage() = setLastPage()

    private companion object {
        const val FIRST_PAGE = 1
        const val VISIBLE_THRESHOLD = 2
    }
}

/** Taps on a list's rows: each row shown is clickable when enabled, and reports its thread id. */
abstract class ItemSelectionListener(private val layoutManager: LinearLayoutManager) : RecyclerView.OnScrollListener() {

    abstract fun getThreadId(position: Int): String
    abstract fun onThreadClick(position: Int, id: String)
    abstract fun isItemEnabled(position: Int): Boolean

    /**
     * Click listeners are set only here, and RecyclerView also calls onScrolled with zero deltas
     * after a layout changes the visible rows; each listener keeps the position it had when it was
     * set.
     */
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        for (i in 0 until recyclerView.childCount) {
            val child = recyclerView.getChildAt(i)
            val position = recyclerView.getChildAdapterPosition(child)
            // Views are reused, so rows with no adapter position or a disabled item lose any
            // listener set earlier.
            if (position == RecyclerView.NO_POSITION || !isItemEnabled(position)) {
                child.setOnClickListener(null)
            } else {
                child.setOnClickListener { onThreadClick(position, getThreadId(position)) }
            }
        }
    }
}

/** Shows a shadow under a header while its list or scroll view is scrolled away from the top. */
class ScrollShadowListener(private val shadow: View) : RecyclerView.OnScrollListener(), NestedScrollView.OnScrollChangeListener {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) =
        setShown(recyclerView.canScrollVertically(-1))

    override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) =
        setShown(scrollY > 0)

    private fun setShown(shown: Boolean) {
        shadow.visibility = if (shown) View.VISIBLE else View.GONE
    }
}
