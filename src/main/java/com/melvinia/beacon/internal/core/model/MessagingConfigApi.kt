/*
 * Moshi model of messaging settings in which only expectedResponseTime lacks a default, so auth
 * falls back to basic, chat to disabled with a default ChatConfigApi, and contactForm to
 * invalidContactFormConfig.
 */
package com.melvinia.beacon.internal.core.model

import com.squareup.moshi.Json

internal data class MessagingConfigApi(
    @Json(name = "expectedResponseTime")
    val expectedResponseTime: String,
    @Json(name = "authType")
    val authType: BeaconAuthType = BeaconAuthType.basic,
    @Json(name = "chatEnabled")
    val chatEnabled: Boolean = false,
    @Json(name = "chat")
    val chat: ChatConfigApi = ChatConfigApi(),
    @Json(name = "contactForm")
    val contactForm: ContactFormConfigApi = invalidContactFormConfig
)
