/*
 * Callback passing the adapter position of a clicked bottom-sheet option.
 */
package welnetro.co.interfc;

public interface OnPostOptionsClickListener {
    void onBottomSheetItemClicked(int adapterPosition);
}
