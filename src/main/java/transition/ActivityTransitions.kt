/*
 * Passes 0 as the enter animation, so only the closing screen's fade plays.
 */
package transition

import android.app.Activity
import com.melvinia.beacon.ui.R

object ActivityTransitions {
    /** The screen fades out over the help home beneath it. */
    fun applyHomeExitTransition(activity: Activity) = activity.overridePendingTransition(0, R.anim.hs_beacon_fade_out)
}
