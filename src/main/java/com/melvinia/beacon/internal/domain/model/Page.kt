/*
 * Page numbering constants that start at 1, plus overloads that widen Int arguments to Long and
 * delegate to a single comparison.
 */
package com.melvinia.beacon.internal.domain.model

internal object Page {
    const val FIRST = 1
    const val SECOND = 2

    object Utils {
        fun hasMorePages(totalPages: Int, currentPage: Int? = null): Boolean =
            hasMorePages(
                totalPages.toLong(),
                currentPage?.toLong()
            )

        fun hasMorePages(totalPages: Int, currentPage: Long? = null): Boolean =
            hasMorePages(
                totalPages.toLong(),
                currentPage
            )

        /**
         * With no current page, more than one page means more remain; otherwise totalPages 3 and
         * currentPage 2 give true, while currentPage 3 gives false.
         */
        fun hasMorePages(totalPages: Long, currentPage: Long? = null): Boolean =
            if (currentPage == null) totalPages > 1 else totalPages > currentPage
    }
}
