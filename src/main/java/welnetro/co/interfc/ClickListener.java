/*
 * Callbacks giving the clicked View and its position, for short and long presses.
 */
package welnetro.co.interfc;

import android.view.View;

public interface ClickListener {
    void onClick(View view, int position);
    void onLongClick(View view, int position);
}
