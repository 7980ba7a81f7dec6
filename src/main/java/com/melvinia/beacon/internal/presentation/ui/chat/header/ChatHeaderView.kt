/*
 * Binds the chat header in the activity's layout. The title shows the assigned agent's name, and
 * clicks on the title and on the close button go to callbacks. Agent changes and collapsing are
 * passed on to the motion controller, and the expanded flag is kept across recreation through
 * saveState and restoreState.
 */
package com.melvinia.beacon.internal.presentation.ui.chat.header

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.melvinia.beacon.internal.domain.model.BeaconAgent
import com.melvinia.beacon.internal.presentation.ui.chat.ChatHeaderMotionController
import com.melvinia.beacon.ui.R

/** The chat's header: who the user is talking to; expands and collapses through the motion controller. */
internal class ChatHeaderView private constructor(
    private val activity: Activity,
    private val motion: ChatHeaderMotionController
) {
    /**
     * Looked up in the activity on every access, so it works only once the layout holding
     * chatHeaderTitle is set.
     */
    private val title: TextView get() = activity.findViewById(R.id.chatHeaderTitle)
    private var expanded = true

    fun onAgentClick(block: () -> Unit) = title.setOnClickListener { block() }

    fun onCloseClick(block: () -> Unit) = activity.findViewById<View>(R.id.chatHeaderClose).setOnClickListener { block() }

    fun showAgent(agent: BeaconAgent) {
        title.text = agent.name.orEmpty()
        motion.onAgentAssigned()
    }

    fun showAgentName(name: String) {
        title.text = name
    }

    fun showAgentLeft(name: String) {
        title.text = name
        motion.onAgentLeft(hasAgents = false)
    }

    /**
     * Only collapsing drives the motion controller; passing true just records the flag.
     */
    fun setExpanded(expanded: Boolean = true) {
        this.expanded = expanded
        if (!expanded) motion.onCollapse()
    }

    fun saveState(outState: Bundle) = outState.putBoolean(KEY_EXPANDED, expanded)

    fun restoreState(savedInstanceState: Bundle) {
        // Defaults to expanded when the bundle has no saved value; the motion controller is not
        // told of the restored flag.
        expanded = savedInstanceState.getBoolean(KEY_EXPANDED, true)
    }

    companion object {
        private const val KEY_EXPANDED = "com.melvinia.beacon.ui.CHAT_HEADER_EXPANDED"

        fun create(activity: Activity, motion: ChatHeaderMotionController) = ChatHeaderView(activity, motion)
    }
}
