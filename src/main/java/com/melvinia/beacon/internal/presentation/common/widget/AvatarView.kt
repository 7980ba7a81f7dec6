/*
 * Shows an avatar as a remote image or, when that is not possible, as initials or nothing at all.
 * The constructor inflates the layout and then reads border colour, border width and initials text
 * size from XML attributes. Each setter pushes its value straight onto the child views. Callers
 * choose the fallback: renderAvatarOrHide hides the whole view when the URL is blank or loading
 * fails, while renderAvatarOrInitials paints the background colour and shows initials instead.
 * Child views are looked up by id on every access rather than cached.
 */
package com.melvinia.beacon.internal.presentation.common.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.google.android.material.imageview.ShapeableImageView
import com.melvinia.beacon.ui.R
import di.KoinAware
import extensions.dp
import extensions.hide
import extensions.load
import extensions.show
import org.koin.core.component.inject
import theme.BeaconColors

internal class AvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), KoinAware {

    private val colors: BeaconColors by inject()

    /**
     * The setter forwards to the image view's stroke, so it must only be assigned after init has
     * inflated the layout.
     */
    private var borderColor: Int = DEFAULT_BORDER_COLOR
        set(value) {
            field = value
            avatarImage.apply { strokeColor = ColorStateList.valueOf(value) }
        }

    private var borderWidth: Int = DEFAULT_BORDER_WIDTH
        set(value) {
            field = value
            avatarImage.apply { strokeWidth = value.toFloat() }
        }

    /**
     * Applies the same elevation to both child views so the image and the initials stay on one
     * stacking level.
     */
    var avatarElevation: Int = 0
        set(value) {
            field = value
            avatarImage.apply { elevation = value.toFloat() }
            initialsView.apply { elevation = value.toFloat() }
        }

    /**
     * Stored in pixels; COMPLEX_UNIT_PX keeps the attribute's pixel size from being scaled a
     * second time as sp.
     */
    private var initialsTextSize: Int = DEFAULT_INITIALS_TEXT_SIZE
        set(value) {
            field = value
            initialsView.setTextSize(TypedValue.COMPLEX_UNIT_PX, value.toFloat())
        }

    init {
        View.inflate(context, R.layout.hs_beacon_view_avatar, this)

        // This must run after inflate, because each assignment goes through a setter that touches
        // the child views; recycle releases the TypedArray.
        context.obtainStyledAttributes(attrs, R.styleable.hs_beacon_AvatarView, defStyleAttr, 0).apply {
            borderColor = getColor(R.styleable.hs_beacon_AvatarView_hs_beacon_border_color, DEFAULT_BORDER_COLOR)
            borderWidth = getDimensionPixelSize(R.styleable.hs_beacon_AvatarView_hs_beacon_border_width, DEFAULT_BORDER_WIDTH)
            val textSize = DEFAULT_INITIALS_TEXT_SIZE
            initialsTextSize = getDimensionPixelSize(R.styleable.hs_beacon_AvatarView_hs_beacon_initials_text_size, textSize)
            recycle()
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        clipToPadding = false
        clipChildren = false
        foregroundGravity = Gravity.CENTER

        setDefaultBackground()
    }

    fun renderAvatarOrHide(imageUrl: String?) {
        renderOr(imageUrl) { hide() }
    }

    fun renderAvatarOrInitials(initials: String, imageUrl: String?) {
        renderOr(imageUrl) { renderInitials(initials) }
    }

    private fun renderOr(imageUrl: String?, onError: () -> Unit) {
        // Initials are hidden first so that a view reused for a new URL does not keep stale
        // initials over the image.
        initialsView.hide()

        // Null, empty or whitespace-only URLs skip loading and go straight to the fallback; for
        // example "  " calls onError.
        if (imageUrl.isNullOrBlank()) {
            onError()
            return
        }

        avatarImage.apply {
            load(
                this,
                imageUrl,
                object : DrawableImageViewTarget(this) {
                    // Glide calls this when the request fails; the super call applies the error
                    // drawable, and then the caller's fallback runs.
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        onError()
                    }
                }
            )
        }
    }

    private fun setDefaultBackground() {
        avatarImage.apply {
            setImageDrawable(ColorDrawable(colors.backgroundColor))
        }
    }

    fun renderInitials(initials: String) {
        // Resets the image to the plain background colour so that a previously loaded picture does
        // not stay behind the initials.
        setDefaultBackground()

        initialsView.apply {
            text = initials
            setTextColor(colors.primaryTextColor)
            show()
        }
    }

    /**
     * Resolved with findViewById on each read, so it works only once the layout has been inflated
     * in init.
     */
    private val avatarImage: ShapeableImageView
        get() = findViewById(R.id.avatarImage)

    private val initialsView: AppCompatTextView
        get() = findViewById(R.id.avatarInitials)

    companion object {
        private const val DEFAULT_BORDER_COLOR: Int = Color.WHITE
        private const val DEFAULT_BORDER_WIDTH: Int = 0
        // Computed at runtime through the dp extension, so unlike the other defaults it cannot be
        // const.
        private val DEFAULT_INITIALS_TEXT_SIZE: Int = 11.dp
    }
}
