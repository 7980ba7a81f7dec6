/*
 * Callback carrying a row position plus its expanded and selected flags.
 */
package welnetro.co.interfc;

public interface UpdateAccountListListener {
    void updateAccountList(int position, boolean isExpanded, boolean isSelected);
}
