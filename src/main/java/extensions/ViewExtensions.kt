/*
 * Small View, EditText, Activity and colour helpers shared by the help screens. Many of them are
 * aliases of one base helper, such as show, snackbar, hideKeyboard, style or openUri, so changing
 * the base helper changes every alias. Colours always come from a BeaconColors passed in. The
 * animation helpers set visibility at once and animate only alpha and translation.
 */
package extensions

import android.animation.ValueAnimator
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputLayout
import theme.BeaconColors

// ------------------------------------------------------------------ visibility

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

fun View.visible() = show()

fun View.gone() = hide()

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.setVisible(visible: Boolean) = if (visible) show() else hide()

fun View.isVisible(visible: Boolean) = setVisible(visible)

/** Back to its resting look after an animation: opaque, in place. */
fun View.reset() {
    // Cancelling first stops a running fade from overwriting the values set next.
    animate().cancel()
    alpha = 1f
    translationY = 0f
}

/** Shows the loading view's progress from the start. */
fun View.setLoading() = reset()

// ------------------------------------------------------------------ animations (visibility changes at once)

fun View.animateShow(startDelay: Long = 0L, duration: Long = 300L) {
    // Setting alpha to 0 right after show keeps the view from flashing fully opaque before the
    // fade starts.
    show()
    alpha = 0f
    animate().alpha(1f).setStartDelay(startDelay).setDuration(duration)
}

fun View.animateVisibility(animationDuration: Long = 300L, delayBeforeStart: Long = 0L) =
    animateShow(delayBeforeStart, animationDuration)

/** Fades the view in (sliding up by translationY) when shouldAnimateIn, else takes it away. */
fun View.animateOutIfVisible(
    duration: Long = 300L,
    delay: Long = 0L,
    translationY: Float = 0f,
    shouldAnimateIn: Boolean = true
) {
    // When shouldAnimateIn is false, the view is hidden at once and the function returns.
    // Otherwise the view starts transparent and offset by translationY, for example 40f, and moves
    // up to 0 over duration.
    if (!shouldAnimateIn) return hide()
    show()
    alpha = 0f
    this.translationY = translationY
    animate().alpha(1f).translationY(0f).setStartDelay(delay).setDuration(duration)
}

/** Brings a gone view in when shouldAnimateIn, else takes it away. */
fun View.animateOutIfGone(shouldAnimateIn: Boolean) {
    if (!shouldAnimateIn) return hide()
    // A view that is already visible is left alone, so repeated calls do not restart its fade.
    if (visibility != View.VISIBLE) animateOutIfVisible()
}

fun View.animateOut() {
    animate().cancel()
    hide()
}

/** A short pulse that draws the eye. */
fun View.highlight() {
    // Alpha goes from 1 to 0.6 and back over 400 ms, so the view ends fully opaque.
    ValueAnimator.ofFloat(1f, 0.6f, 1f).setDuration(400L).apply {
        addUpdateListener { alpha = it.animatedValue as Float }
        start()
    }
}

// ------------------------------------------------------------------ colours

/** Bars and tabs in the help desk's colour, with readable text on it. */
fun View.applyColors(colors: BeaconColors) {
    // Tabs get the primary background, a text-coloured indicator and faded unselected labels. Text
    // views change only their text colour, lists are left alone, and any other view gets the
    // primary background.
    when (this) {
        is TabLayout -> {
            setBackgroundColor(colors.primary)
            setSelectedTabIndicatorColor(colors.textColor)
            setTabTextColors(ColorUtilsAlpha.faded(colors.textColor), colors.textColor)
        }
        is TextView -> setTextColor(colors.textColor)
        is RecyclerView -> Unit
        else -> setBackgroundColor(colors.primary)
    }
}

fun View.setColors(colors: BeaconColors) = applyColors(colors)

fun TextView.setTextColors(colors: BeaconColors) = setTextColor(ColorUtilsAlpha.faded(colors.textColor))

fun TextView.applyTextColor(colors: BeaconColors) = setTextColor(colors.textColor)

fun TextView.applyAccentColor(colors: BeaconColors) = setTextColor(ColorUtilsAlpha.faded(colors.textColor))

/**
 * Unlike the other TextView helpers, this one uses the primary colour, not the text colour.
 */
fun TextView.setTextColor(colors: BeaconColors) = setTextColor(colors.primary)

fun ImageView.tintImage(colors: BeaconColors) = setColorFilter(colors.primary)

/**
 * Wrapping and mutating first keeps the tint off other drawables that share the same constant
 * state.
 */
fun Drawable.tint(color: Int) = DrawableCompat.setTint(DrawableCompat.wrap(this).mutate(), color)

fun View.styleButton(colors: BeaconColors) {
    backgroundTintList = ColorStateList.valueOf(colors.primary)
    if (this is TextView) setTextColor(colors.textColor)
}

fun View.applyStyle(colors: BeaconColors) {
    // A progress bar gets its spinner tinted, and any other view is styled as a button.
    if (this is ProgressBar) indeterminateTintList = ColorStateList.valueOf(colors.primary) else styleButton(colors)
}

fun RecyclerView.style(colors: BeaconColors) {
    setEdgeEffectFactory(widget.BeaconEdgeEffectFactory(colors.primary))
}

private object ColorUtilsAlpha {
    /**
     * Keeps the colour's red, green and blue and sets alpha to 180 of 255, about 70% opacity.
     */
    fun faded(color: Int) = Color.argb(180, Color.red(color), Color.green(color), Color.blue(color))
}

// ------------------------------------------------------------------ input

fun TextInputLayout.style(colors: BeaconColors, hasError: Boolean = false) = setInputLayoutError(hasError, colors)

fun TextInputLayout.setInputLayoutError(hasError: Boolean, colors: BeaconColors) {
    // A one-space error puts the layout into its error state while showing no readable message.
    boxStrokeColor = if (hasError) Color.RED else colors.primary
    error = if (hasError) " " else null
}

fun TextInputLayout.applyInputLayoutStyle(enabled: Boolean, colors: BeaconColors) {
    // style runs with hasError false, so this also clears any error that is shown.
    isEnabled = enabled
    style(colors)
}

fun TextInputLayout.styleInputLayout(colors: BeaconColors) = style(colors)

object InputLayoutStyler {
    fun style(layout: TextInputLayout, colors: BeaconColors, endIcon: Int) = styleError(layout, false, colors, endIcon)

    fun styleError(layout: TextInputLayout, hasError: Boolean, colors: BeaconColors, endIcon: Int) {
        layout.setInputLayoutError(hasError, colors)
        // Sets only the end drawable and removes any start, top or bottom drawable.
        layout.editText?.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, endIcon, 0)
    }
}

fun EditText.afterTextChanged(block: (Editable) -> Unit) = addTextChangedListener(object : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable) = block(s)
})

fun EditText.onTextChanged(block: (CharSequence) -> Unit) = afterTextChanged { block(it) }

fun EditText.setOnImeDone(block: () -> Unit) = onEditorAction(EditorInfo.IME_ACTION_DONE, true, block)

/** Runs block on the keyboard's action (or Enter) and says whether that consumed it. */
fun EditText.onEditorAction(action: Int, consume: Boolean, block: () -> Unit) =
    setOnEditorActionListener { _, actionId, _ ->
        if (actionId == action || actionId == EditorInfo.IME_NULL) {
            block()
            // The consume flag decides whether the editor still runs its own handling of the
            // action.
            consume
        } else {
            false
        }
    }

fun EditText.onCursorVisibilityChanged(listener: (Boolean) -> Unit) =
    setOnFocusChangeListener { _, hasFocus -> listener(hasFocus) }

fun EditText.moveCursorToEnd() = setSelection(text?.length ?: 0)

fun EditText.setTextSafely(text: String) {
    setText(text)
    moveCursorToEnd()
}

fun View.hideKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(windowToken, 0)
}

fun View.hideSoftInput() = hideKeyboard()

/**
 * Falls back to the decor view when nothing has focus, so a window token is still available.
 */
fun Activity.hideKeyboard() = (currentFocus ?: window.decorView).hideKeyboard()

/** Ignores a second tap within half a second. */
fun View.onDebouncedClick(block: () -> Unit) {
    // Each view keeps its own last-tap time in this closure; the first tap always passes because
    // last starts at 0.
    var last = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        // For example, taps at 1000 ms and 1300 ms run the block once. A third tap at 1600 ms runs
        // it again, since it comes 600 ms after the last accepted tap.
        if (now - last >= 500L) {
            last = now
            block()
        }
    }
}

// ------------------------------------------------------------------ messages

fun View.snackbar(text: String) = Snackbar.make(this, text, Snackbar.LENGTH_LONG).show()

fun View.showSnackbar(text: String) = snackbar(text)

fun View.showText(text: String) = snackbar(text)

fun View.showMessage(text: String) = snackbar(text)

// ------------------------------------------------------------------ lists and bars

fun RecyclerView.scrollToBottom() {
    val count = adapter?.itemCount ?: 0
    // With an empty adapter or no adapter, nothing happens, instead of scrolling to -1.
    if (count > 0) scrollToPosition(count - 1)
}

/** Back to the top, out of the way of the message shown in its place. */
fun RecyclerView.resetView() {
    scrollToPosition(0)
    hide()
}

fun AppBarLayout.expand() = setExpanded(true)

fun AppBarLayout.collapse() = setExpanded(false)

/**
 * Scales by the system display density: 8.dp at a density of 2.0 gives 16, and any fraction is
 * dropped.
 */
val Int.dp: Int get() = (this * Resources.getSystem().displayMetrics.density).toInt()

fun Activity.isLandscape(): Boolean = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

fun load(imageView: ImageView, url: String, target: Target<Drawable>) {
    // Glide.with(imageView) ties the request to the lifecycle of the view's host.
    Glide.with(imageView).load(url).into(target)
}

// ------------------------------------------------------------------ activities and intents

fun Intent.getStringExtraOrEmpty(key: String): String = getStringExtra(key).orEmpty()

/**
 * A missing extra reads as an empty string.
 */
fun Activity.getStringExtraOrEmpty(key: String): String = intent.getStringExtraOrEmpty(key)

fun Activity.getExtraString(key: String): String = getStringExtraOrEmpty(key)

fun Intent.readStringExtra(key: String): String? = getStringExtra(key)

fun Activity.finishWithResult(resultCode: Int) {
    setResult(resultCode)
    finish()
}

/**
 * Finishes right after setting the result, so the extras reach the caller as this activity's
 * result.
 */
fun sendResult(activity: Activity, resultCode: Int, extras: Bundle) {
    activity.setResult(resultCode, Intent().putExtras(extras))
    activity.finish()
}

/** Closes the help screen it is called on. */
fun Activity.closeAll() = finish()

fun Activity.openExternal(url: String) = openUri(Uri.parse(url))

fun Activity.showAttachment(uri: Uri) = openUri(uri)

fun Activity.attachFile(uri: Uri) = openUri(uri)

/**
 * Accepts any MIME type but only content that can be opened; the pick comes back in
 * onActivityResult under request code 1009.
 */
fun Activity.openFilePicker() = startActivityForResult(
    Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE), 1009
)

private fun Activity.openUri(uri: Uri) {
    runCatching {
        // The read grant lets the viewing app open content URIs this app can read. If no activity
        // can handle the URI, the failure is dropped.
        startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION))
    }
}
