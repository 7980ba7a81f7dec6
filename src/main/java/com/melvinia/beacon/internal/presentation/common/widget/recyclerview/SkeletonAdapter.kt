package com.melvinia.beacon.internal.presentation.common.widget.recyclerview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melvinia.beacon.ui.R

/**
 * Fills the list with a fixed number of placeholder rows, each inflated from the skeleton loading
 * layout. Binding does nothing because the rows have no data.
 */
class SkeletonAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount() = numberOfSkeletonItemsToFillPage

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        val shim =
            LayoutInflater
                .from(parent.context)
                .inflate(
                    R.layout.hs_beacon_item_list_skeleton_loading,
                    parent,
                    false,
                )
        return SkeletonVH(shim)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        // No-op
    }

    class SkeletonVH(itemView: View) : RecyclerView.ViewHolder(itemView)

    companion object {
        /**
         * The number of placeholder rows reported by getItemCount.
         */
        const val numberOfSkeletonItemsToFillPage = 10
    }
}
