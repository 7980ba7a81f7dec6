/*
 * Animates card stack updates. Adds and changes slide the item view up from one full height below
 * its place over 300 ms. The slide runs only when the holder is a CardStackViewAnimatorHelper
 * whose shouldAnimate() is true; otherwise the finish event is dispatched at once. Removes and
 * moves are never animated and report finished immediately. slideIn starts each animation the
 * moment it is requested, and runPendingAnimations, endAnimations and endAnimation do no work.
 */
package com.melvinia.beacon.internal.presentation.common.widget.stack

import android.view.animation.Animation
import android.view.animation.TranslateAnimation

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

/**
 * An animator that takes care of the add animation of items in a [CardStackRecyclerView].
 *
 */
class CardStackItemAnimator : SimpleItemAnimator() {

    /**
     * Serves only as the source of the duration; slideIn builds a new TranslateAnimation for each
     * holder.
     */
    private val slideInAnimation: TranslateAnimation
    /**
     * A single flag shared by all animations. It becomes true when any slide starts and false when
     * any slide ends.
     */
    private var isRunning = false

    init {
        slideInAnimation = TranslateAnimation(
            TranslateAnimation.RELATIVE_TO_SELF, 0f,
            TranslateAnimation.RELATIVE_TO_SELF, 0f,
            TranslateAnimation.RELATIVE_TO_SELF, 1f,
            TranslateAnimation.RELATIVE_TO_SELF, 0f
        )

        slideInAnimation.duration = 300
    }

    override fun isRunning(): Boolean = isRunning

    override fun runPendingAnimations() {
    }

    override fun canReuseUpdatedViewHolder(viewHolder: RecyclerView.ViewHolder): Boolean {
        return true
    }

    override fun canReuseUpdatedViewHolder(
        viewHolder: RecyclerView.ViewHolder,
        payloads: List<Any?>
    ): Boolean {
        // Non-empty payloads keep the same holder, so animateChange may receive one holder as both
        // old and new.
        return payloads.isNotEmpty() || super.canReuseUpdatedViewHolder(viewHolder, payloads)
    }

    override fun animateRemove(holder: RecyclerView.ViewHolder): Boolean {
        // Returning false tells RecyclerView that no runPendingAnimations call is needed for this
        // remove.
        dispatchRemoveFinished(holder)
        return false
    }

    override fun endAnimations() {
    }

    override fun endAnimation(item: RecyclerView.ViewHolder) {
    }

    override fun animateAdd(holder: RecyclerView.ViewHolder): Boolean {
        return slideIn(holder) {
            dispatchAddFinished(holder)
        }
    }

    override fun animateChange(
        oldHolder: RecyclerView.ViewHolder,
        newHolder: RecyclerView.ViewHolder,
        fromLeft: Int,
        fromTop: Int,
        toLeft: Int,
        toTop: Int
    ): Boolean = slideIn(newHolder) {
        // Finish is reported for the old holder (true) before the new one (false).
        dispatchChangeFinished(oldHolder, true)
        dispatchChangeFinished(newHolder, false)
    }

    override fun animateMove(
        holder: RecyclerView.ViewHolder,
        fromX: Int,
        fromY: Int,
        toX: Int,
        toY: Int
    ): Boolean {
        dispatchMoveFinished(holder)
        return false
    }

    private fun slideIn(holder: RecyclerView.ViewHolder, dispatchFinishEvent: () -> Unit): Boolean {
        // Returns true only when an animation was started, which tells RecyclerView to expect a
        // later finish dispatch.
        return if (holder is CardStackViewAnimatorHelper && holder.shouldAnimate()) {
            val view = holder.itemView
            val animation = TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f
            )
            animation.duration = slideInAnimation.duration
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                    isRunning = true
                }

                override fun onAnimationRepeat(animation: Animation) {
                }

                override fun onAnimationEnd(animation: Animation) {
                    isRunning = false
                    // For animated holders, finish is dispatched only here, after the slide ends.
                    dispatchFinishEvent()
                }
            })
            view.startAnimation(animation)
            true
        } else {
            dispatchFinishEvent()
            false
        }
    }
}
