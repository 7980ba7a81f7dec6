/*
 * Text helpers for the UI. They turn HTML into one-line previews, derive initials, format an
 * instant as a title date and fill a name placeholder. Others parse HTML with list-tag handling,
 * linkify plain text, classify image and GIF types, check file extensions, pull the file name out
 * of URL paths and parse hex colors.
 */
package com.melvinia.beacon.internal.presentation.extensions

import android.os.Build
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.util.Linkify
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.core.text.util.LinkifyCompat
import extensions.hide
import extensions.show
import java.util.Locale
import org.threeten.bp.Instant
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneOffset
import org.threeten.bp.format.DateTimeFormatter

private const val PARAM_NAME = "name"
private const val PARAM_START = "{{ "
private const val PARAM_END = " }}"
private const val MIME_IMAGE = "image"
private const val MIME_GIF = "image/gif"
private const val GIF = "gif"

private val whiteSpacePattern = "\\s+".toRegex()

fun CharSequence?.isNotNullOrEmpty(): Boolean {
    return !this.isNullOrEmpty()
}

fun bindPreviewText(
    previewText: String?,
    previewTV: TextView
) {
    val formattedText = previewText?.cleanUpPreview()

    // `cleanUpPreview` adds the ellipsis only to non-blank text, so blank input stays blank and
    // the view is hidden.
    if (formattedText.isNullOrBlank()) {
        previewTV.hide()
    } else {
        previewTV.text = formattedText
        previewTV.show()
    }
}

/**
 * Example: "<p>Hi\n  there</p>" becomes "Hi there…". Markup is stripped, the ends are trimmed and
 * each whitespace run collapses to one space.
 */
fun String.cleanUpPreview(): String {
    val trimmedText = fromHtmlCompact().trim()
    val preview = trimmedText.replace(whiteSpacePattern, " ")
    return if (preview.isNotBlank()) "$preview…" else preview
}

/**
 * Throws on blank input because `substring(0, 1)` needs a character; `initials` guards this with
 * `isBlank`.
 */
fun String.firstLetterAsCapital() = this.trim()
    .substring(0, 1)
    .capitalize()

fun String.initials(): String = when {
    this.isBlank() -> ""
    else -> {
        // Only the first and last words are used, so "ann marie lee" gives "AL". Empty pieces from
        // repeated spaces fall in the middle, and trimming keeps the ends non-empty.
        val words = this.trim().split("\\s".toRegex())
        when {
            words.size == 1 -> words.first().firstLetterAsCapital()
            words.size > 1 ->
                "${words.first().firstLetterAsCapital()}${words.last().firstLetterAsCapital()}"
            else -> ""
        }
    }
}

/**
 * The 11..13 branch comes first so 11, 12 and 13 get "th" rather than "st", "nd" or "rd"; 22 gives
 * "nd".
 */
private fun dayNumberSuffix(day: Int): String = when (day) {
    in 11..13 -> "th"
    else -> when (day % 10) {
        1 -> "st"
        2 -> "nd"
        3 -> "rd"
        else -> "th"
    }
}

fun String.formatForConversationTitle(): String {
    // Expects ISO-8601 instant text and throws a parse exception otherwise. The day is taken in
    // UTC, not the device zone.
    val instant = Instant.parse(this)
    val dateTime = LocalDateTime.ofInstant(instant, ZoneOffset.UTC)

    // The suffix is quoted as a literal, and the leading space in the pattern means every result
    // starts with a space, e.g. " 1st" followed by the month and year.
    val formatter = DateTimeFormatter.ofPattern(" d'${dayNumberSuffix(dateTime.dayOfMonth)}' MMMM yyyy")
    return formatter.format(dateTime)
}

/**
 * Replaces every "{{ name }}" occurrence; a null receiver gives "".
 */
fun String?.formatName(name: String): String = this?.replace("$PARAM_START$PARAM_NAME$PARAM_END", name) ?: ""

fun String.fromHtml(): Spanned {
    return HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH)
}

fun String.fromHtml(imageGetter: Html.ImageGetter): Spanned {
    // On API 24+, list tags are first rewritten by `HtmlListTagHandler`; the older path parses the
    // raw HTML with the same handler.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        val replaceHtmlListTagsWithCustomListTags = HtmlListTagHandler.replaceHtmlListTagsWithCustomListTags(this)
        Html.fromHtml(replaceHtmlListTagsWithCustomListTags, Html.FROM_HTML_MODE_LEGACY, imageGetter, HtmlListTagHandler())
    } else {
        @Suppress("DEPRECATION")
        Html.fromHtml(this, imageGetter, HtmlListTagHandler())
    }
}

fun String.fromHtmlCompact(): Spanned {
    return HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_COMPACT)
}

fun String.isImage(): Boolean {
    // This is a substring match, so "image/png" and any other text containing "image" count.
    return this.contains(MIME_IMAGE)
}

fun String.isGif(): Boolean {
    // Accepts the exact GIF MIME type or the bare extension in any case.
    return this == MIME_GIF || this.lowercase(Locale.ROOT) == GIF
}

fun String.linkifyWithoutFromHtml(): Spannable {
    val hyperlinkWithoutHtml = SpannableString(this)
    LinkifyCompat.addLinks(
        hyperlinkWithoutHtml,
        Linkify.EMAIL_ADDRESSES
                or Linkify.WEB_URLS
                or Linkify.PHONE_NUMBERS
                or Linkify.MAP_ADDRESSES
    )
    return hyperlinkWithoutHtml
}

fun String.toSpannableStringBuilder(): SpannableStringBuilder {
    return SpannableStringBuilder(this)
}

fun String.isImageFileExtension(): Boolean {
    val dotIndex = lastIndexOf('.')
    // `dotIndex > 0` rejects names without a dot and names that start with one, like ".png".
    if (dotIndex > 0) {
        val ext = substring(dotIndex + 1).lowercase()
        return ext == "bmp" || ext == "jpg" || ext == "png" || ext == "jpeg"
    }
    return false
}

fun String.isExtensionValid(
    validExtensions: List<String>
): Boolean {
    val lasDotIndex = lastIndexOf('.')

    if (lasDotIndex > 0) {
        val ext = this.substring(lasDotIndex + 1).lowercase()
        // The extension is lowercased before the check, so `validExtensions` entries must be
        // lowercase to match.
        return ext in validExtensions
    }

    return false
}

fun String.imageUrlNameAndExtension(): String? {
    val split = split("/")
    return if (split.size >= 6) {
        split[5].substringBefore("?")
    } else {
        null
    }
}

fun String.imageUrlExtension(): String? {
    val split = this.split("/")
    return if (split.size >= 6) {
        split[5]
            .substringBefore("?")
            .substringAfter(".")
    } else {
        null
    }
}


fun String.parseColor(): Int {
    var colorString = this

    // An empty string throws an index exception here before this check.
    if (colorString[0] != '#') {
        throw IllegalArgumentException("Unknown color")
    }

    colorString = colorString.substring(1)

    // Parsed as `Long` so eight-digit values beyond `Int` range fit; non-hex text throws
    // `NumberFormatException`.
    var result = colorString.toLong(16)

    // length includes the leading '#': 7 is #RRGGBB (opaque alpha added), 9 is #AARRGGBB
    when (length) {
        7 -> result = result or 0x00000000ff000000L
        9 -> {}
        else -> throw IllegalArgumentException("Unknown color")
    }

    // Keeps the low 32 bits as a signed ARGB int: "#FF0000" becomes 0xFFFF0000, which is -65536.
    return result.toInt()
}
