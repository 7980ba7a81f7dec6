/*
 * Holds a Parcelable article entry that points to a URL instead of a document id.
 */
package com.melvinia.beacon.internal.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ArticleLinkUI(override val title: String, val url: String) :
    ArticleUI, Parcelable
