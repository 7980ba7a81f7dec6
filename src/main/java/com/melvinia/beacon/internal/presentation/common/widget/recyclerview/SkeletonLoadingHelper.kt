/*
 * Swaps a RecyclerView between skeleton rows and the adapter it held when the helper was created.
 * Each swap also sets a layout animation and schedules it. show and hide may be called in any
 * order and repeated. The RecyclerView must already have an adapter at construction.
 */
package com.melvinia.beacon.internal.presentation.common.widget.recyclerview

import android.view.animation.AnimationUtils
import android.view.animation.LayoutAnimationController
import androidx.recyclerview.widget.RecyclerView
import com.melvinia.beacon.ui.R

/**
 * Acts as a helper class to take over a recyclerview instance
 * and swap out the adapter in exchange for the SkeletonAdapter
 */
class SkeletonLoadingHelper(private val recyclerView: RecyclerView) {
    private val skeletonAdapter =
        SkeletonAdapter()

    /**
     * Captured only once, so hide always restores this instance. Setting a different adapter on
     * the RecyclerView later does not change what hide restores.
     */
    private val originalAdapter: RecyclerView.Adapter<*> =
        requireNotNull(recyclerView.adapter) {
            "recyclerView.adapter cannot be null when " +
                "using the SkeletonLoadingHelper"
        }

    private val originalLayoutAnimationController = recyclerView.layoutAnimation

    private val skeletonLayoutAnimation by lazy {
        AnimationUtils.loadLayoutAnimation(
            recyclerView.context,
            R.anim.hs_beacon_skeleton_layout_animation_fade_in,
        )
    }

    var isShowing: Boolean = false
        private set
    /**
     * Makes the first hide use the view's own animation. Every later hide, and every show, uses
     * the skeleton fade-in.
     */
    private var firstRun = true

    private fun apply(
        adapter: RecyclerView.Adapter<*>,
        layoutAnimationController: LayoutAnimationController,
    ) {
        recyclerView.adapter = adapter
        recyclerView.layoutAnimation = layoutAnimationController
        // Makes the new controller run on the next layout pass after the adapter swap.
        recyclerView.scheduleLayoutAnimation()
    }

    fun hide() {
        val controller: LayoutAnimationController
        if (firstRun) {
            firstRun = false
            controller = originalLayoutAnimationController
        } else {
            controller = skeletonLayoutAnimation
        }

        apply(originalAdapter, controller)
        isShowing = false
    }

    fun show() {
        isShowing = true
        apply(skeletonAdapter, skeletonLayoutAnimation)
    }
}
