/*
 * Inflates the loading layout into itself and, once inflation finishes, styles its loading
 * indicator with colours injected through Koin.
 */
package com.melvinia.beacon.internal.presentation.common.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.melvinia.beacon.ui.R
import di.KoinAware
import extensions.applyStyle
import kotlinx.android.synthetic.main.hs_beacon_view_loading.view.beacon_data_loading_view
import org.koin.core.component.inject
import theme.BeaconColors

internal class BeaconLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), KoinAware {

    private val colors: BeaconColors by inject()

    init {
        inflate(context, R.layout.hs_beacon_view_loading, this)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Skipped in edit mode, so layout previews never touch the lazy Koin injection; this is
        // the only place the colours are read.
        if (!isInEditMode) {
            beacon_data_loading_view.applyStyle(colors)
        }
    }
}
