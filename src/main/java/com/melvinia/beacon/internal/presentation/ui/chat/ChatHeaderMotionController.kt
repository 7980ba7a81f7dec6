/*
 * Drives the chat header's MotionLayout from chat events by choosing a ChatTransition for the
 * current ChatHeaderState. Each event handler maps currentState to a transition and passes it to
 * requestTransition, which loads it through applyTransition and then animates toward its end, or
 * its start when reversed, if the layout is not already there. The completion listener records the
 * state reached and preloads the matching collapse transition, so later collapse requests reuse
 * it. currentState and currentTransition are shared by all these paths, and only onChatEnded sets
 * currentTransition outside applyTransition.
 */
package com.melvinia.beacon.internal.presentation.ui.chat

import android.app.Activity
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.motion.widget.TransitionAdapter
import extensions.isLandscape
import timber.log.Timber

internal class ChatHeaderMotionController(
    private val motionLayout: MotionLayout,
) {
    /**
     * Mirrors the layout's constraint-set state; a set not listed in ChatHeaderState reads as
     * UNKNOWN, which no event handler maps to a transition.
     */
    private var currentState: ChatHeaderState = ChatHeaderState.fromId(motionLayout.currentState)
    /**
     * Last transition handed to applyTransition; applyTransition skips a repeat of it, and
     * ChatEndedTransition here makes the completion listener ignore later completions.
     */
    private var currentTransition: ChatTransition = ChatTransition.ImmediateTransition.NoAgentsExpandToCollapsed
    /**
     * Computed once on first use; false when the layout's context is not an Activity.
     */
    private val isLandscape by lazy {
        val activity = (motionLayout.context as? Activity) ?: return@lazy false
        activity.isLandscape()
    }
    private val transitionListener = object : TransitionAdapter() {
        override fun onTransitionCompleted(ml: MotionLayout, stateId: Int) {
            val updatedState = ChatHeaderState.fromId(stateId)
            Timber.e("Transition completed. State: $updatedState")
            if (updatedState == ChatHeaderState.UNKNOWN) return
            if (currentTransition is ChatTransition.ImmediateTransition.ChatEndedTransition) return

            // Right after the transition is complete, set the current state.
            setCurrentState(updatedState)

            // Example: completing at AGENTS_EXPANDED loads CollapseAgents at its start, so a later
            // onCollapse runs it forward; completing at AGENTS_COLLAPSED loads the same transition
            // parked at its end. Other states load nothing.
            transitionForState(updatedState)?.let { chatTransition ->
                // Apply specific motion and transition for the state. Also update the motion transition
                // progress value. This's is important, as the transition will be reused via
                // transitionToStart / transitionToEnd rather than a new transition being instantiated.
                applyTransition(chatTransition, 0f)
            } ?: collapsedTransitionForState(updatedState)?.let { collapsedTransition ->
                applyTransition(collapsedTransition, 1f)
            }
        }
    }

    init {
        // Keep the current state in sync whenever a transition completes.
        motionLayout.addTransitionListener(transitionListener)
    }

    /**
     * Collapse transition to load when resting at the entry point or an expanded state; onCollapse
     * uses it too, so from a collapsed state onCollapse does nothing.
     */
    private fun transitionForState(state: ChatHeaderState) = when (state) {
        ChatHeaderState.ENTRY_POINT,
        ChatHeaderState.NO_AGENTS_EXPANDED -> ChatTransition.MotionTransition.CollapseNoAgents
        ChatHeaderState.AGENTS_EXPANDED -> ChatTransition.MotionTransition.CollapseAgents
        ChatHeaderState.ASSIGNED_AGENT_EXPANDED -> ChatTransition.MotionTransition.CollapseAgentAssigned
        else -> null
    }

    /**
     * The same collapse transitions keyed by their collapsed states, used by the listener to park
     * the layout at the transition's end.
     */
    private fun collapsedTransitionForState(state: ChatHeaderState) = when (state) {
        ChatHeaderState.NO_AGENTS_COLLAPSED -> ChatTransition.MotionTransition.CollapseNoAgents
        ChatHeaderState.AGENTS_COLLAPSED -> ChatTransition.MotionTransition.CollapseAgents
        ChatHeaderState.ASSIGNED_AGENT_COLLAPSED -> ChatTransition.MotionTransition.CollapseAgentAssigned
        else -> null
    }

    private fun setCurrentState(value: ChatHeaderState) {
        if (currentState != value) {
            Timber.v("CurrentState updated: $value")
        }
        currentState = value
    }

    private fun applyTransition(chatTransition: ChatTransition, progress: Float) {
        // A repeat returns before the layout or currentState is touched, so progress stays
        // wherever it was.
        if (currentTransition == chatTransition) return Timber.i("Already in $chatTransition. Nothing to do.")
        Timber.i("ChatTransition set: $chatTransition")

        // Update the sate related to the transition.
        currentTransition = chatTransition

        when (chatTransition) {
            is ChatTransition.MotionTransition -> {
                // Set specific motion and transition for the state. Also update the motion transition
                // progress value. This's is important, as the transition will be reused via
                // transitionToStart / transitionToEnd rather than a new transition being instantiated.
                motionLayout.setTransition(chatTransition.transitionId)
            }
            is ChatTransition.ImmediateTransition -> {
                motionLayout.setTransition(chatTransition.beginId, chatTransition.endId)
                if (chatTransition.immediate) {
                    // MotionLayout takes this duration in milliseconds, so immediate transitions
                    // finish almost at once.
                    motionLayout.setTransitionDuration(10)
                }
            }
        }
        // Progress 0 reads the start state without moving progress; any other value jumps progress
        // to 1 and reads the end state, so callers pass only 0 or 1.
        val updatedState = if (progress == 0f) {
            motionLayout.startState
        } else {
            motionLayout.setProgress(1f)
            motionLayout.endState
        }
        setCurrentState(ChatHeaderState.fromId(updatedState))
    }

    /**
     * Loads the transition, then animates toward its end, or toward its start when reverse, unless
     * currentState already matches that target.
     */
    private fun requestTransition(transition: ChatTransition?, reverse: Boolean = false) {
        if (transition == null) return

        Timber.i("ChatTransition request: $transition (Reversed: $reverse)")

        // In landscape only collapsing transitions pass; for example CollapseAgents runs but
        // NoAgentsToAgents is dropped.
        if (isLandscape && !transition.isCollapsingTransition) {
            return Timber.i("ChatTransition request rejected. We're in landscape and it's not a collapsing transition")
        }

        // Reverse parks the layout at the end, so transitionToStart below has somewhere to run
        // from.
        applyTransition(transition, if (reverse) 1f else 0f)

        // Trigger the transition again if we're not on the expected state
        val expectedState = when (transition) {
            // Note that based on transitionToEnd/transitionToStart, transition can start and end
            // in the states from which it was originated.
            is ChatTransition.MotionTransition -> {
                val motionTransition = motionLayout.getTransition(transition.transitionId)
                if (reverse) motionTransition.startConstraintSetId else motionTransition.endConstraintSetId
            }
            is ChatTransition.ImmediateTransition -> if (reverse) transition.beginId else transition.endId
        }

        // currentState is set to the target before the animation starts, so events arriving
        // mid-animation are mapped from the target; the listener confirms it on completion.
        if (expectedState != currentState.id) {
            val expectedState = ChatHeaderState.fromId(expectedState)
            Timber.i("Executing transition: $transition. Transitioning to $expectedState")
            setCurrentState(expectedState)
            if (reverse) {
                motionLayout.transitionToStart()
            } else {
                motionLayout.transitionToEnd()
            }
        } else {
            Timber.i("NOT executing transition: $transition. We're already in the final state.")
        }
    }

    /**
     * States without a branch, including both assigned states, ignore the event.
     */
    fun onAgentAssigned() {
        Timber.d("AgentAssigned. CurrentState: $currentState")
        val transition = when (currentState) {
            ChatHeaderState.ENTRY_POINT -> ChatTransition.MotionTransition.StartToAgentAssignedCollapsed
            ChatHeaderState.NO_AGENTS_EXPANDED -> ChatTransition.MotionTransition.NoAgentsToAssignedAgent
            ChatHeaderState.NO_AGENTS_COLLAPSED -> ChatTransition.MotionTransition.NoAgentsCollapsedToAssignedCollapsed
            ChatHeaderState.AGENTS_COLLAPSED -> ChatTransition.MotionTransition.AgentsCollapsedToAssignedCollapsed
            ChatHeaderState.AGENTS_EXPANDED -> ChatTransition.MotionTransition.AgentsToAssignedAgent
            else -> null
        }

        requestTransition(transition)
    }

    /**
     * Runs the transitions onAgentAssigned uses backwards, chosen by hasAgents; e.g.
     * ASSIGNED_AGENT_COLLAPSED with hasAgents true reverses AgentsCollapsedToAssignedCollapsed
     * toward its start constraint set.
     */
    fun onAgentLeft(hasAgents: Boolean) {
        Timber.d("AgentLeft. CurrentState: $currentState")
        val transition = when (currentState) {
            ChatHeaderState.ASSIGNED_AGENT_COLLAPSED -> if (hasAgents) {
                ChatTransition.MotionTransition.AgentsCollapsedToAssignedCollapsed
            } else {
                ChatTransition.MotionTransition.NoAgentsCollapsedToAssignedCollapsed
            }
            ChatHeaderState.ASSIGNED_AGENT_EXPANDED -> if (hasAgents) {
                ChatTransition.MotionTransition.AgentsToAssignedAgent
            } else {
                ChatTransition.MotionTransition.NoAgentsToAssignedAgent
            }
            else -> null
        }

        requestTransition(transition, reverse = true)
    }

    fun onAgentsLoaded() {
        Timber.d("AgentsLoaded. CurrentState: $currentState")
        val transition = when (currentState) {
            ChatHeaderState.ENTRY_POINT -> ChatTransition.MotionTransition.InitialToAgentsExpanded
            ChatHeaderState.NO_AGENTS_EXPANDED -> ChatTransition.MotionTransition.NoAgentsToAgents
            // A header in CHAT_ENDED is also taken through CollapseAgents.
            ChatHeaderState.NO_AGENTS_COLLAPSED,
            ChatHeaderState.CHAT_ENDED -> ChatTransition.MotionTransition.CollapseAgents
            else -> null
        }

        requestTransition(transition)
    }

    /**
     * Bypasses requestTransition and the landscape check: it jumps to CHAT_ENDED with
     * transitionToState, then re-applies that constraint set through updateState.
     */
    fun onChatEnded() {
        Timber.d("ChatEnded. CurrentState: $currentState")
        // Force state update so that subsequent transitions are always cancelled
        currentTransition = ChatTransition.ImmediateTransition.ChatEndedTransition
        val newState = ChatHeaderState.CHAT_ENDED
        setCurrentState(newState)
        motionLayout.transitionToState(newState.id)
        motionLayout.updateState(newState.id, motionLayout.getConstraintSet(newState.id))
    }

    fun onCollapse() {
        Timber.d("Collapse. CurrentState: $currentState")
        // Only ENTRY_POINT and the expanded states have a collapse transition; any other state
        // yields null and nothing runs.
        val transition = transitionForState(currentState)
        requestTransition(transition)
    }

    fun onNoAgentsFound() {
        Timber.d("NoAgentsFound. CurrentState: $currentState")
        val transition: ChatTransition? = when (currentState) {
            ChatHeaderState.ENTRY_POINT -> ChatTransition.MotionTransition.InitialToNoAgentsExpanded
            // Uses the fixed begin and end pair with a 10 ms duration instead of a MotionScene
            // transition.
            ChatHeaderState.AGENTS_COLLAPSED -> ChatTransition.ImmediateTransition.AgentsCollapsedToNoAgentsCollapsed
            else -> null
        }
        requestTransition(transition)
    }
}
