/*
 * Keeps a version as a dotted string of digits and orders versions number by number.
 */
package com.melvinia.beacon.internal.core.model

internal class SdkVersion(inputVersion: String) : Comparable<SdkVersion> {

    /**
     * Drops everything from the first hyphen on and keeps the rest only if it is dot-separated
     * digits, so "2.10.1-beta" gives "2.10.1" while "v2" or a blank input gives "0.0.0".
     */
    val value: String = if (inputVersion.isNotBlank()) {
        inputVersion
            .substringBefore("-")
            .let { if (it.matches(REGEX)) it else DEFAULT_VERSION }
    } else {
        DEFAULT_VERSION
    }

    private fun split() = value.split(".").toTypedArray()

    override fun compareTo(other: SdkVersion): Int {
        val (thisParser: Array<String>, otherParser: Array<String>) = split() to other.split()
        for (i in 0 until maxOf(thisParser.size, otherParser.size)) {
            // Missing parts count as zero, so "1.2" equals "1.2.0", and "1.10" ranks above "1.9".
            val thisPart = if (i < thisParser.size) thisParser[i].toInt() else 0
            val thatPart = if (i < otherParser.size) otherParser[i].toInt() else 0
            if (thisPart < thatPart) return -1
            if (thisPart > thatPart) return 1
        }
        return 0
    }

    override fun toString() = value

    companion object {
        private const val DEFAULT_VERSION = "0.0.0"
        private val REGEX: Regex = Regex("[0-9]+(\\.[0-9]+)*")

        val DEFAULT = SdkVersion(DEFAULT_VERSION)
    }
}
