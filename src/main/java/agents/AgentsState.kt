package agents

import com.melvinia.beacon.internal.domain.model.BeaconAgent

/** The help desk's agents shown as avatars: none until they are loaded. */
data class AgentsState(val agents: List<BeaconAgent> = emptyList())
