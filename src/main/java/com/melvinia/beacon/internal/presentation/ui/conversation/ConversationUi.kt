package com.melvinia.beacon.internal.presentation.ui.conversation

import conversationui.ConversationItem

/** A conversation as its screen shows it. */
data class ConversationUi(
    val title: String,
    val hasMoreItems: Boolean,
    val conversationRating: String?,
    val threadItems: List<ConversationItem>,
    val hasReplyDraft: Boolean
)
