/*
 * Single callback delivering the int position of a chosen auto-complete item.
 */
package welnetro.co.interfc;

public interface AutoCompleteSelectListener {
    void onAutoCompleteItemSelected(int position);
}
