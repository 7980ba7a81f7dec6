/*
 * Switches one content area between a loading indicator, an error or empty message, and a vertical
 * list. Each show method makes one of the three visible and hides the other two. The layout is
 * inflated in the constructor, and the list gets its layout manager and injected colours once
 * inflation finishes. Binding an adapter switches straight to the list. Errors carry an optional
 * retry callback and are logged through Timber when Beacon logs are enabled.
 */
package com.melvinia.beacon.internal.presentation.common.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melvinia.beacon.Beacon
import com.melvinia.beacon.ui.R
import di.KoinAware
import extensions.hide
import extensions.show
import extensions.style
import kotlinx.android.synthetic.main.hs_beacon_view_data_view.view.errorView
import kotlinx.android.synthetic.main.hs_beacon_view_data_view.view.loadingView
import kotlinx.android.synthetic.main.hs_beacon_view_data_view.view.recyclerView
import org.koin.core.component.inject
import mvi.ComposeReplyViewState
import theme.BeaconColors
import timber.log.Timber

internal class BeaconDataView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), KoinAware {

    /**
     * Resolved lazily through Koin on first access, which happens in setupRecyclerView after
     * inflation.
     */
    private val beaconColors: BeaconColors by inject()

    init {
        inflate(context, R.layout.hs_beacon_view_data_view, this)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.style(beaconColors)
    }

    fun showLoading() {
        show()
        loadingView.show()
        errorView.hide()
        recyclerView.hide()
    }

    fun showList() {
        show()
        loadingView.hide()
        errorView.hide()
        recyclerView.show()
    }

    /**
     * True while the list is not at its top and can still scroll upward.
     */
    fun canScroll(): Boolean = with(recyclerView) {
        return canScrollVertically(DIRECTION_UP)
    }

    fun <VH : RecyclerView.ViewHolder> bindAdapter(adapter: RecyclerView.Adapter<VH>) {
        recyclerView.adapter = adapter
        showList()
    }

    /**
     * A null retry leaves the error view without an action; otherwise the callback is wrapped so a
     * click on the action runs it.
     */
    fun showError(errorState: ComposeReplyViewState.ErrorState, retry: (() -> Unit)?) {
        show()
        loadingView.hide()
        recyclerView.hide()

        errorView.setErrorType(
            ErrorView.ErrorType.BeaconViewStateError(
                error = errorState.throwable,
                action = retry?.let {
                    ErrorView.ErrorAction(onClick = { it() })
                }
            )
        ).show()

        if (Beacon.logsEnabled()) {
            Timber.w(errorState.throwable, "Beacon errorState: ${errorState.throwable.message}")
        }
    }

    /**
     * Reuses the error view with the no-results type. Unlike the other show methods, it does not
     * call show() on this container and leaves the container's own visibility as it is.
     */
    fun showEmpty(title: String, description: String) {
        errorView.setErrorType(
            ErrorView.ErrorType.NoResults(
                title = title,
                message = description
            )
        ).show()

        loadingView.hide()
        recyclerView.hide()
    }
}

/**
 * canScrollVertically treats a negative direction as upward.
 */
private const val DIRECTION_UP = -1
