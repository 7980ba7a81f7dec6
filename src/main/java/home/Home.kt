/*
 * Holds the types for the help home's navigation: the events its reducer sends, the tab enum the
 * pager indexes by position, and the tab a rating returns to.
 */
package home

import android.app.Activity
import com.melvinia.beacon.internal.domain.model.ArticleUI
import mvi.BeaconEvent
import java.io.Serializable

sealed class HomeEvent : BeaconEvent {
    data class OpenArticle(val article: ArticleUI) : HomeEvent()
    data class OpenArticleById(val articleId: String) : HomeEvent()
    object OpenChat : HomeEvent()
}

/** The help home's tabs, in tab and pager order. */
enum class HomeTab {
    ANSWER,
    ASK;

    companion object {
        /**
         * Any index outside the two tabs, such as 2 or -1, falls back to ANSWER instead of
         * throwing.
         */
        fun fromIndex(index: Int): HomeTab = values().getOrElse(index) { ANSWER }
    }
}

/** The tab an article rating sends the user back to. */
enum class RatingDestinationTab : Serializable {
    ANSWER,
    ASK
}

object Navigator {
    /**
     * Leaves the help home for the screen it has just opened for a result: the home stays beneath
     * (it handles that result), the new screen comes in without an animation.
     */
    fun finish(activity: Activity) = activity.overridePendingTransition(0, 0)
}
