/*
 * Holds one primary colour, which only applyDisplayColor changes, and derives every other colour
 * from it on each read, so a new colour reaches all of them at once.
 */
package theme

import android.graphics.Color
import androidx.core.graphics.ColorUtils
import com.melvinia.beacon.internal.presentation.extensions.parseColor

/** The help screens' colours: the help desk's colour (its config's display colour) and those made from it. */
class BeaconColors {

    var primary: Int = DEFAULT_PRIMARY
        private set

    /** Takes the config's "#RRGGBB" colour; anything else keeps the colour in use. */
    fun applyDisplayColor(color: String?) {
        // A null colour throws at the !! and any failure inside parseColor is caught the same way,
        // keeping the colour in use.
        primary = runCatching { color!!.parseColor() }.getOrDefault(primary)
    }

    val primaryColor: Int get() = primary
    fun primaryColor(): Int = primary
    fun getBeaconAccentColor(): Int = primary

    /** Text on the primary colour: white, or black on a light colour. */
    val textColor: Int get() = if (ColorUtils.calculateLuminance(primary) > 0.6) Color.BLACK else Color.WHITE
    val primaryTextColor: Int get() = primary
    /**
     * An alpha of 40 out of 255 is about 16% opacity.
     */
    val backgroundColor: Int get() = ColorUtils.setAlphaComponent(primary, 40)
    /**
     * Blends 20% of the way toward black.
     */
    val statusBarColor: Int get() = ColorUtils.blendARGB(primary, Color.BLACK, 0.2f)

    companion object {
        val DEFAULT_PRIMARY = Color.rgb(0x1F, 0x5F, 0xBF)
    }
}
