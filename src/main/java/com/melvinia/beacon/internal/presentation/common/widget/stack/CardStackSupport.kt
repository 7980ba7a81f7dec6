/*
 * Holds the card stack's plain vertical layout manager, not reversed, and the flag each card
 * holder gives to decide whether it is animated in.
 */
package com.melvinia.beacon.internal.presentation.common.widget.stack

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Lays the card stack out top to bottom, the newest card last. */
internal class CardStackLayoutManager : LinearLayoutManager(null, RecyclerView.VERTICAL, false)

/** A card stack holder that says whether it slides in when added. */
internal interface CardStackViewAnimatorHelper {
    fun shouldAnimate(): Boolean
}
