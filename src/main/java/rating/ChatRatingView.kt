/*
 * Wires the three buttons of the chat's rating panel: each click records its code, passes it to
 * rate and posts it to ratingEvents. setAgent fills the title and shows the panel, and reset
 * clears the code and hides it. saveState and restoreState carry the chosen code across activity
 * recreation.
 */
package rating

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import chat.ChatIntent
import com.melvinia.beacon.internal.domain.model.BeaconAgent
import com.melvinia.beacon.internal.presentation.ui.chat.ChatHeaderMotionController
import com.melvinia.beacon.ui.R
import com.melvinia.common.lifecycle.Event
import com.melvinia.common.mvi.MviView
import extensions.hide
import extensions.show

/**
 * Asks the user to rate the agent after a chat: good, okay or bad. The rating goes to the chat's view
 * model (ChatIntent.Rated), then ratingEvents tells the screen the user has rated.
 */
internal class ChatRatingView private constructor(private val root: View, private val rate: (Int) -> Unit) {

    private val events = MutableLiveData<Event<Int>>()
    /**
     * Null until a button is clicked or a saved code is restored.
     */
    private var rated: Int? = null

    init {
        RATINGS.forEach { (id, code) ->
            root.findViewById<Button>(id).setOnClickListener {
                // The code is stored before rate runs, and the event posts only after rate
                // returns, so observers hear of a rating the view model has already received.
                rated = code
                rate(code)
                // setValue on the main thread, where click listeners run.
                events.value = Event(code)
            }
        }
    }

    /** The rating the user chose (1 good, 2 okay, 3 bad), after it went to the view model. */
    fun ratingEvents(): LiveData<Event<Int>> = events

    fun setAgent(agent: BeaconAgent) {
        // A null agent name gives an empty title.
        root.findViewById<TextView>(R.id.chatRatingTitle).text = agent.name.orEmpty()
        root.show()
    }

    fun reset() {
        rated = null
        root.hide()
    }

    fun saveState(outState: Bundle) {
        // Nothing is saved when no rating was made, so restoreState later leaves rated as it is.
        rated?.let { outState.putInt(KEY_RATED, it) }
    }

    fun restoreState(savedInstanceState: Bundle) {
        if (savedInstanceState.containsKey(KEY_RATED)) rated = savedInstanceState.getInt(KEY_RATED)
    }

    companion object {
        private const val KEY_RATED = "com.melvinia.beacon.ui.CHAT_RATED"
        private val RATINGS = listOf(R.id.chatRatingGood to 1, R.id.chatRatingOkay to 2, R.id.chatRatingBad to 3)

        @Suppress("UNCHECKED_CAST")
        fun create(activity: Activity, motion: ChatHeaderMotionController) =
            ChatRatingView(activity.findViewById(R.id.chatRatingView)) { code ->
                (activity as? MviView<ChatIntent, *, *>)?.viewModel?.interpret(ChatIntent.Rated(code))
            }
    }
}
