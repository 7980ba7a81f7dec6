/*
 * Serializable choice of the screen to open plus its string arguments, validated on construction.
 * Article and search screens need a non-empty first argument, otherwise construction throws
 * SDKInitException.
 */
package com.melvinia.beacon.internal.core.model

import com.melvinia.beacon.SDKInitException
import com.melvinia.beacon.model.BeaconScreens
import java.io.Serializable

data class BeaconScreenSelector(
    val screen: BeaconScreens = BeaconScreens.DEFAULT,
    val args: List<String> = emptyList()
) : Serializable {

    companion object {
        fun default() = BeaconScreenSelector(BeaconScreens.DEFAULT, ArrayList())
    }

    /**
     * Runs for every constructor and copy call, so BeaconScreenSelector(SEARCH_SCREEN, listOf(""))
     * throws; other screens accept any args, including none.
     */
    init {
        when (screen) {
            BeaconScreens.ARTICLE_SCREEN -> if (args.isEmpty() || args[0].isEmpty()) {
                throw SDKInitException("You cannot open an article screen without adding an article id")
            }
            BeaconScreens.SEARCH_SCREEN -> if (args.isEmpty() || args[0].isEmpty()) {
                throw SDKInitException("You cannot open a search screen without adding a search term")
            }
            else -> {
                /* intentionally left empty */
            }
        }
    }
}
