/*
 * Moshi-mapped configuration from the API, with defaults for blocks missing from the JSON.
 * withOverrides returns a copy in which local override values that are set replace the API values.
 * The display block, the docs and messaging flags and the messaging block are rebuilt. The id,
 * name, labels, companyName and docs config are kept as received.
 */
package com.melvinia.beacon.internal.core.model

import com.melvinia.beacon.model.BeaconConfigOverrides
import com.melvinia.beacon.model.FocusMode
import com.squareup.moshi.Json

internal data class BeaconConfigApi(
    @Json(name = "id") val id: String,
    @Json(name = "name") val name: String,
    @Json(name = "display") val display: DisplayConfigApi = defaultDisplay,
    @Json(name = "docsEnabled") val docsEnabled: Boolean = false,
    @Json(name = "messagingEnabled") val messagingEnabled: Boolean = false,
    @Json(name = "messaging") val messaging: MessagingConfigApi = invalidMessagingConfig,
    @Json(name = "labels") val labels: LabelsConfigApi = invalidLabels,
    @Json(name = "companyName") val companyName: String? = "",
    @Json(name = "docs") val docsConfig: DocsConfigApi
) {
    /**
     * Computed once at construction; any id other than exactly "-1" counts as valid.
     */
    val isValid: Boolean = id != "-1"

    private fun applyLocalOverrides(
        configOverrides: BeaconConfigOverrides,
        configFromApi: BeaconConfigApi
    ) =
        run {
            // Each override falls back to the API value only when it is null, so an explicit false
            // override turns a feature off even when the API enables it.
            val messagingEnabled =
                configOverrides.messagingEnabled ?: configFromApi.messagingEnabled
            val docsEnabled = configOverrides.docsEnabled ?: configFromApi.docsEnabled

            val displayColor = configOverrides.color ?: configFromApi.display.color
            // showPoweredBy has no override and always comes from the API.
            val showPoweredBy = configFromApi.display.showPoweredBy
            // Precedence is override, then API, then NEUTRAL, so focusMode is never null.
            val focusMode = configOverrides.focusMode
                ?: configFromApi.display.focusMode
                ?: FocusMode.NEUTRAL

            val display = DisplayConfigApi(displayColor, showPoweredBy, focusMode)

            val messaging = configFromApi.messaging

            val expectedResponseTime = messaging.expectedResponseTime

            val authType = messaging.authType
            val chatEnabled = configOverrides.chatEnabled ?: messaging.chatEnabled

            val contactFormConfig = applyLocalContactFormOverrides(
                configOverrides.contactForm,
                configFromApi.messaging.contactForm
            )

            // A missing chat block becomes ChatConfigApi(), with every flag false.
            val chatConfig = configFromApi.messaging.chat ?: ChatConfigApi()

            val messagingConfigApi = MessagingConfigApi(
                expectedResponseTime,
                authType,
                chatEnabled,
                chatConfig,
                contactFormConfig
            )

            configFromApi.copy(
                display = display,
                docsEnabled = docsEnabled,
                messagingEnabled = messagingEnabled,
                messaging = messagingConfigApi
            )
        }

    /**
     * ContactFormConfigApi fields are non-null, so each ?: falls back only when the whole
     * overrides object is null; a non-null override replaces all four flags at once.
     */
    private fun applyLocalContactFormOverrides(
        contactFormConfigOverrides: ContactFormConfigApi?,
        contactFormConfigFromApi: ContactFormConfigApi
    ) = contactFormConfigFromApi.copy(
        showName = contactFormConfigOverrides?.showName ?: contactFormConfigFromApi.showName,
        showSubject = contactFormConfigOverrides?.showSubject ?: contactFormConfigFromApi.showSubject,
        allowAttachments = contactFormConfigOverrides?.allowAttachments
            ?: contactFormConfigFromApi.allowAttachments,
        customFieldsEnabled = contactFormConfigOverrides?.customFieldsEnabled
            ?: contactFormConfigFromApi.customFieldsEnabled
    )

    /**
     * Passes this as the API config and returns a new instance, leaving the receiver unchanged.
     */
    fun withOverrides(configOverrides: BeaconConfigOverrides): BeaconConfigApi =
        applyLocalOverrides(configOverrides, this)
}
