/*
 * Shows a list of actions in a bottom sheet and reports which row was tapped. Each subclass fixes
 * the argument key through the constructor and builds the row adapter in createAdapter.
 * onCreateView reads the list, builds the adapter and wires the taps, while onViewCreated forces
 * the sheet open at full height. The click listener lives only in a field, not in the arguments,
 * so setOnBottomSheetItemClickedListener must be called on each new instance before taps can be
 * reported.
 */
package welnetro.co.extras.view.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;

import welnetro.co.R;
import welnetro.co.extras.model.PopupBean;
import welnetro.co.interfc.OnPostOptionsClickListener;

/**
 * Bottom sheet listing the actions a caller passes as an ArrayList of PopupBean under its argument
 * key; each subclass shows them with its own list adapter. A tap reports the row's index in that
 * list and closes the sheet.
 */
public abstract class OptionsBottomSheetFragment extends BottomSheetDialogFragment {

    /**
     * Bundle key the actions list is read from; it is set once per instance by the subclass.
     */
    private final String argumentKey;
    private OnPostOptionsClickListener onPostOptionsClickListener;

    protected OptionsBottomSheetFragment(String argumentKey) {
        this.argumentKey = argumentKey;
    }

    protected abstract ListAdapter createAdapter(ArrayList<PopupBean> actions);

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottomsheet_post_options, container, false);
        ListView listPopup = view.findViewById(R.id.listPopup);

        // Missing arguments, a missing key or a null value all fall back to an empty list, so
        // createAdapter never receives null.
        ArrayList<PopupBean> actions = null;
        if (getArguments() != null) {
            actions = (ArrayList<PopupBean>) getArguments().getSerializable(argumentKey);
        }
        if (actions == null) {
            actions = new ArrayList<>();
        }

        listPopup.setAdapter(createAdapter(actions));
        // position is the row index in the adapter, which matches the index in actions when the
        // adapter keeps the list order.
        listPopup.setOnItemClickListener((parent, view1, position, id) -> {
            // No listener after the sheet was recreated by the system: the tap only closes it.
            if (onPostOptionsClickListener != null) {
                onPostOptionsClickListener.onBottomSheetItemClicked(position);
            }
            dismiss();
        });
        return view;
    }

    public void setOnBottomSheetItemClickedListener(OnPostOptionsClickListener onPostOptionsClickListener) {
        this.onPostOptionsClickListener = onPostOptionsClickListener;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Show the sheet fully expanded once laid out
        view.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Dialog dialog = getDialog();
            // getDialog returns null when the fragment is not shown as a dialog; nothing is
            // changed then.
            if (dialog == null) {
                return;
            }
            FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
            if (bottomSheet == null) {
                return;
            }
            // This listener is never removed, so it runs on every later global layout of the view
            // and re-expands the sheet each time.
            BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            // With a peek height of 0, the collapsed state has no visible height, so the sheet is
            // either fully open or out of view.
            behavior.setPeekHeight(0);
        });
    }
}
