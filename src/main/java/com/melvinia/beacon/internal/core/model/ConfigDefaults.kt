/*
 * Declares config types and the fallback values used where the help desk's config gives none: a
 * default display, a contact form that shows only the message, messaging without an expected
 * response time, and no custom labels.
 */
package com.melvinia.beacon.internal.core.model

import com.melvinia.beacon.model.FocusMode
import com.squareup.moshi.Json

/** The help desk's own texts, keyed by the StringResolver method they replace. */
internal typealias LabelsConfigApi = Map<String, String>

/** How messaging users are told apart: by what they say (basic) or by a signature (secure). */
@Suppress("EnumEntryName")
internal enum class BeaconAuthType { basic, secure }

/** One suggestion: an article (id, name, preview, url) or a link (text, url). */
internal data class SuggestionApi(
    @Json(name = "id") val id: String? = null,
    @Json(name = "name") val name: String? = null,
    @Json(name = "preview") val preview: String? = null,
    @Json(name = "url") val url: String? = null,
    @Json(name = "text") val text: String? = null
)

internal val defaultDisplay = DisplayConfigApi(color = "#1F5FBF", showPoweredBy = false, focusMode = FocusMode.NEUTRAL)

/** The contact form of a config that gives none: nothing shown but the message. */
val invalidContactFormConfig = ContactFormConfigApi(
    showName = false,
    showSubject = false,
    allowAttachments = false,
    customFieldsEnabled = false
)

internal val invalidMessagingConfig = MessagingConfigApi(expectedResponseTime = "")

/**
 * No labels, so every StringResolver text keeps its built-in value.
 */
internal val invalidLabels: LabelsConfigApi = emptyMap()
