/*
 * Holds a Parcelable article document with an id. Its preview defaults to empty but may still be
 * null.
 */
package com.melvinia.beacon.internal.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ArticleDocUI(
    override val title: String,
    val id: String,
    val preview: String? = ""
) : ArticleUI, Parcelable
