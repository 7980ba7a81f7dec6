/*
 * Defines the closed set of header transitions the controller can request, each a singleton, so
 * the equality check in applyTransition detects a repeat. MotionTransition objects name a
 * transition defined in the MotionScene by resource id, whose start and end constraint sets the
 * controller reads at run time. ImmediateTransition objects pair two ChatHeaderState ids directly.
 * isCollapsingTransition is what the controller checks in landscape, and toString gives the short
 * object name used in log lines.
 */
package com.melvinia.beacon.internal.presentation.ui.chat

import com.melvinia.beacon.ui.R

internal sealed class ChatTransition() {

    /**
     * transitionId is passed to MotionLayout.setTransition(Int) and getTransition; its start and
     * end come from the MotionScene, not from this class.
     */
    sealed class MotionTransition(
        val transitionId: Int,
        override val isCollapsingTransition: Boolean
    ) : ChatTransition() {

        object InitialToNoAgentsExpanded :
            MotionTransition(
                R.id.transition_chat_header_initial_to_no_agents_expanded,
                isCollapsingTransition = false
            )

        object InitialToAgentsExpanded :
            MotionTransition(
                R.id.transition_chat_header_initial_to_agents_expanded,
                isCollapsingTransition = false
            )

        /**
         * Marked collapsing, so unlike the other transitions out of the initial state it still
         * runs in landscape.
         */
        object StartToAgentAssignedCollapsed :
            MotionTransition(
                R.id.transition_chat_header_start_to_agent_assigned_collapsed,
                isCollapsingTransition = true
            )

        object NoAgentsToAgents :
            MotionTransition(
                R.id.transition_chat_header_no_agents_to_agents,
                isCollapsingTransition = false
            )

        object NoAgentsToAssignedAgent :
            MotionTransition(
                R.id.transition_chat_header_no_agents_to_assigned_agent,
                isCollapsingTransition = false
            )

        object NoAgentsCollapsedToAssignedCollapsed :
            MotionTransition(
                R.id.transition_chat_header_no_agents_collapsed_to_agent_assigned_collapsed,
                isCollapsingTransition = true
            )

        object AgentsToAssignedAgent :
            MotionTransition(
                R.id.transition_chat_header_agents_to_assigned_agent,
                isCollapsingTransition = false
            )

        object AgentsCollapsedToAssignedCollapsed :
            MotionTransition(
                R.id.transition_chat_header_agents_collapsed_to_agent_assigned_collapsed,
                isCollapsingTransition = true
            )

        object CollapseNoAgents :
            MotionTransition(
                R.id.transition_chat_header_collapse_no_agents,
                isCollapsingTransition = true
            )

        object CollapseAgents :
            MotionTransition(
                R.id.transition_chat_header_collapse_agents,
                isCollapsingTransition = true
            )

        object CollapseAgentAssigned :
            MotionTransition(
                R.id.transition_chat_header_collapse_agent_assigned,
                isCollapsingTransition = true
            )
    }

    /**
     * An [ImmediateTransition] is a transition between [ChatHeaderState] that we set manually using
     * [MotionLayout.setTransition(Int, Int)] function.
     */
    sealed class ImmediateTransition(
        val beginId: Int,
        val endId: Int,
        val immediate: Boolean,
        override val isCollapsingTransition: Boolean
    ) : ChatTransition() {

        /**
         * Requested from AGENTS_COLLAPSED when no agents are found; immediate makes the controller
         * shorten it to 10 ms.
         */
        object AgentsCollapsedToNoAgentsCollapsed : ImmediateTransition(
            beginId = ChatHeaderState.AGENTS_COLLAPSED.id,
            endId = ChatHeaderState.NO_AGENTS_COLLAPSED.id,
            immediate = true,
            isCollapsingTransition = true
        )

        /**
         * Initial value of the controller's currentTransition; no event handler requests it.
         */
        object NoAgentsExpandToCollapsed : ImmediateTransition(
            beginId = ChatHeaderState.NO_AGENTS_EXPANDED.id,
            endId = ChatHeaderState.NO_AGENTS_COLLAPSED.id,
            immediate = true,
            isCollapsingTransition = true
        )

        /**
         * Begins and ends at CHAT_ENDED; the controller only assigns it as a marker in
         * onChatEnded, and its completion listener returns early while it is current.
         */
        object ChatEndedTransition : ImmediateTransition(
            beginId = ChatHeaderState.CHAT_ENDED.id,
            endId = ChatHeaderState.CHAT_ENDED.id,
            immediate = true,
            isCollapsingTransition = true
        )
    }

    /**
     * True lets the transition through requestTransition in landscape; false ones are dropped
     * there.
     */
    abstract val isCollapsingTransition: Boolean

    /**
     * Log lines print the object's simple class name, e.g. CollapseAgents.
     */
    override fun toString(): String = this::class.java.simpleName
}
