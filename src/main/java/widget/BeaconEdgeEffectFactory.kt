/*
 * RecyclerView asks for one EdgeEffect per edge direction; every call returns a new effect tinted
 * with the constructor's colour, whatever the direction.
 */
package widget

import android.widget.EdgeEffect
import androidx.recyclerview.widget.RecyclerView

/** Over-scroll glow in the help desk's colour. */
class BeaconEdgeEffectFactory(private val color: Int) : RecyclerView.EdgeEffectFactory() {
    override fun createEdgeEffect(view: RecyclerView, direction: Int): EdgeEffect =
        EdgeEffect(view.context).apply { color = this@BeaconEdgeEffectFactory.color }
}
