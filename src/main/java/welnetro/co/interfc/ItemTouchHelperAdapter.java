/*
 * Asks the implementer to move an item between two positions, returning a boolean.
 */
package welnetro.co.interfc;

public interface ItemTouchHelperAdapter {

    boolean onItemMove(int fromPosition, int toPosition);

}
