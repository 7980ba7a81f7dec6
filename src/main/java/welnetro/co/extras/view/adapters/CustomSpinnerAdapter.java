/*
 * Binds a list of strings to a spinner, writing each string into the txtSpnrItem text view of
 * row_item_spinner.
 */
package welnetro.co.extras.view.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

import welnetro.co.R;

/**
 * Spinner of plain text labels; the closed spinner and the drop-down use the same row.
 */
public class CustomSpinnerAdapter extends ArrayAdapter<String> {

    public CustomSpinnerAdapter(Context context, List<String> items) {
        // The list is handed to ArrayAdapter as is, not copied.
        super(context, R.layout.row_item_spinner, R.id.txtSpnrItem, items);
        setDropDownViewResource(R.layout.row_item_spinner);
    }
}
