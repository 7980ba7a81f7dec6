/*
 * Holds the navigation types for the route that opens a chosen help screen, plus the closing
 * animation of the chat screen.
 */
package navigation

import android.app.Activity
import com.melvinia.beacon.ui.R
import mvi.BeaconEvent
import mvi.ComposeReplyViewState

/** Where the help screen opened for a chosen screen (CustomNavigateActivity) goes. */
sealed class NavigationEvent : BeaconEvent {
    object ChatEvent : NavigationEvent()
    object SendMessageEvent : NavigationEvent()
    object ConversationsEvent : NavigationEvent()
    data class ArticleEvent(val articleId: String) : NavigationEvent()
}

/**
 * Extends ComposeReplyViewState, so it reaches the screen through the same state LiveData as any
 * other state.
 */
sealed class NavigationState : ComposeReplyViewState() {
    object MisconfigurationState : NavigationState()
}

object ChatActivityNavigation {
    /** The chat screen fades out when it closes. */
    fun onFinished(activity: Activity) = activity.overridePendingTransition(0, R.anim.hs_beacon_fade_out)
}
