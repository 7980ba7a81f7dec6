/*
 * Names each constraint-set resource id of the chat header as a state, with UNKNOWN as the
 * fallback. The controller compares these ids with the layout's current, start and end states.
 */
package com.melvinia.beacon.internal.presentation.ui.chat

import com.melvinia.beacon.ui.R

internal enum class ChatHeaderState(val id: Int) {
    UNKNOWN(-1),
    ENTRY_POINT(R.id.hs_beacon_chat_header_cs_initial),
    ENTRY_POINT_COLLAPSED(R.id.hs_beacon_chat_header_cs_initial_collapsed),
    NO_AGENTS_EXPANDED(R.id.hs_beacon_chat_header_cs_no_agents_expanded),
    NO_AGENTS_COLLAPSED(R.id.hs_beacon_chat_header_cs_no_agents_collapsed),
    AGENTS_EXPANDED(R.id.hs_beacon_chat_header_cs_agents_expanded),
    AGENTS_COLLAPSED(R.id.hs_beacon_chat_header_cs_agents_collapsed),
    ASSIGNED_AGENT_EXPANDED(R.id.hs_beacon_chat_header_cs_agent_assigned_expanded),
    ASSIGNED_AGENT_COLLAPSED(R.id.hs_beacon_chat_header_cs_agent_assigned_collapsed),
    CHAT_ENDED(R.id.hs_beacon_chat_header_cs_chat_ended);

    companion object {

        /**
         * Linear scan over every value; an id that no constant carries yields UNKNOWN.
         */
        fun fromId(stateId: Int): ChatHeaderState {
            for (v in values()) {
                if (v.id == stateId) return v
            }
            return UNKNOWN
        }

    }
}
