/*
 * Turns the pager's inflated children into its pages through an adapter that returns the existing
 * child for each position and never removes one. Touch paging can be switched off, which leaves
 * setCurrentItem from code untouched.
 */
package com.melvinia.beacon.internal.presentation.common.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

/**
 * A ViewPager whose pages are its own children from the layout (they stay attached, so they can be
 * found by id at any time); horizontal swiping can be turned off.
 */
internal class StaticViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    private var scrollEnabled = true

    override fun onFinishInflate() {
        super.onFinishInflate()
        // With every page inside the offscreen limit, the pager never has cause to destroy a page.
        offscreenPageLimit = childCount
        adapter = object : PagerAdapter() {
            override fun getCount() = childCount
            override fun isViewFromObject(view: View, item: Any) = view === item
            // The child is already attached from the layout, so it is returned as the page object
            // rather than added again.
            override fun instantiateItem(container: ViewGroup, position: Int): Any = getChildAt(position)
            override fun destroyItem(container: ViewGroup, position: Int, item: Any) {}
        }
    }

    fun setHorizontalScrollEnabled(enabled: Boolean) {
        scrollEnabled = enabled
    }

    /**
     * With scrolling off, both methods return false, so the pager neither takes touches from its
     * pages nor drags on its own.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = scrollEnabled && super.onInterceptTouchEvent(ev)

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean = scrollEnabled && super.onTouchEvent(ev)
}
