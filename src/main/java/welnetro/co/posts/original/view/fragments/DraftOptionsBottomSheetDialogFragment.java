package welnetro.co.posts.original.view.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;

import welnetro.co.R;
import welnetro.co.extras.model.PopupBean;
import welnetro.co.interfc.OnPostOptionsClickListener;
import welnetro.co.posts.original.view.adapters.CustomPopupDraftActionsAdapter;

/**
 * Bottom sheet listing the actions of one draft (argument "draft_optns_list").
 * A tap reports the row's index in that list and closes the sheet.
 */
public class DraftOptionsBottomSheetDialogFragment extends BottomSheetDialogFragment {

    private OnPostOptionsClickListener onPostOptionsClickListener;

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottomsheet_post_options, container, false);
        ListView listPopup = view.findViewById(R.id.listPopup);

        ArrayList<PopupBean> postActions = null;
        if (getArguments() != null) {
            postActions = (ArrayList<PopupBean>) getArguments().getSerializable("draft_optns_list");
        }
        if (postActions == null) {
            postActions = new ArrayList<>();
        }

        CustomPopupDraftActionsAdapter adapter = new CustomPopupDraftActionsAdapter(getActivity(), postActions);
        listPopup.setAdapter(adapter);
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
            if (dialog == null) {
                return;
            }
            FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
            if (bottomSheet == null) {
                return;
            }
            BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            behavior.setPeekHeight(0);
        });
    }
}
