/*
 * Works in two steps: the companion's rewrite renames the ul, ol and li tags, and Html then calls
 * handleTag for each renamed tag. A stack of open lists gives each item its nesting depth and
 * running number.
 */
package com.melvinia.beacon.internal.presentation.extensions

import android.text.Editable
import android.text.Html
import org.xml.sax.XMLReader

/**
 * Draws HTML lists, which Html.fromHtml leaves flat: a bullet (or the item's number in an ordered
 * list) before each item. The list tags are renamed first, so Html hands them to this handler.
 */
internal class HtmlListTagHandler : Html.TagHandler {

    /** For each open list: its next number, or null for a bullet list. */
    private val lists = ArrayDeque<Int?>()

    override fun handleTag(opening: Boolean, tag: String, output: Editable, xmlReader: XMLReader) {
        when (tag) {
            UL -> if (opening) lists.addLast(null) else lists.removeLastOrNull()
            OL -> if (opening) lists.addLast(1) else lists.removeLastOrNull()
            LI -> if (opening) {
                if (output.isNotEmpty() && output.last() != '\n') output.append('\n')
                // Two spaces for each level below the outermost list, so an item in a list inside
                // another list gets two; an item outside any list gets none and, with no number, a
                // bullet.
                output.append("  ".repeat((lists.size - 1).coerceAtLeast(0)))
                val number = lists.lastOrNull()
                if (number == null) {
                    output.append("• ")
                } else {
                    output.append("$number. ")
                    lists[lists.size - 1] = number + 1
                }
            }
        }
    }

    companion object {
        private const val UL = "hs_ul"
        private const val OL = "hs_ol"
        private const val LI = "hs_li"

        /**
         * The optional slash is kept as group 1 and attributes are dropped, so <OL type="a">
         * becomes <hs_ol> and </li> becomes </hs_li>, while <link> is left alone. In the
         * replacement Kotlin fills in $UL, and $1 stays for the regex.
         */
        fun replaceHtmlListTagsWithCustomListTags(html: String): String = html
            .replace(Regex("<(/?)ul(\\s[^>]*)?>", RegexOption.IGNORE_CASE), "<$1$UL>")
            .replace(Regex("<(/?)ol(\\s[^>]*)?>", RegexOption.IGNORE_CASE), "<$1$OL>")
            .replace(Regex("<(/?)li(\\s[^>]*)?>", RegexOption.IGNORE_CASE), "<$1$LI>")
    }
}
