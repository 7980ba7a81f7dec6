/*
 * Renders a list of agents as a horizontal row of up to three avatar views, sized by config. Each
 * render rebuilds the row from scratch. When there are no agents, the view hides itself instead.
 */
package com.melvinia.beacon.internal.presentation.common.widget

import agents.AgentsState
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import extensions.dp
import extensions.hide
import extensions.show

/** The help desk's agents as a row of avatars (up to three). */
internal class AgentsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * A sealed interface so that more kinds of config can be added. For now only the two adaptive
     * modes exist.
     */
    sealed interface Config {
        /** HEADER: large avatars in a screen's header; INLINE: small ones within text. */
        enum class AdaptiveMode : Config { HEADER, INLINE }
    }

    var config: Config = Config.AdaptiveMode.HEADER

    init {
        orientation = HORIZONTAL
    }

    /** Shows the agents, or hides itself when there are none; onShown gets the view once it shows them. */
    fun renderAgents(state: AgentsState, onShown: ((View) -> Unit)? = null) {
        // The row is cleared first, so repeated renders replace the avatars instead of adding to
        // them.
        removeAllViews()
        val agents = state.agents.take(MAX_AGENTS)
        // If there are no agents, the view is hidden and onShown is not called.
        if (agents.isEmpty()) return hide()
        // HEADER avatars are 48dp and INLINE ones are 28dp. Config is read at render time, so it
        // must be set before calling this.
        val size = (if (config == Config.AdaptiveMode.HEADER) 48 else 28).dp
        agents.forEach { agent ->
            addView(AvatarView(context).apply {
                layoutParams = LayoutParams(size, size).apply { marginEnd = 4.dp }
                renderAvatarOrInitials(agent.initials, agent.image)
                // The agent's name becomes the avatar's accessibility label.
                contentDescription = agent.name
            })
        }
        show()
        onShown?.invoke(this)
    }

    private companion object {
        const val MAX_AGENTS = 3
    }
}
