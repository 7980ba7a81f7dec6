/*
 * Passes its argument key to OptionsBottomSheetFragment and supplies the list adapter for the
 * actions it receives, which is the only draft-specific part.
 */
package welnetro.co.posts.original.view.fragments;

import android.widget.ListAdapter;

import java.util.ArrayList;

import welnetro.co.extras.model.PopupBean;
import welnetro.co.extras.view.fragments.OptionsBottomSheetFragment;
import welnetro.co.posts.original.view.adapters.CustomPopupDraftActionsAdapter;

/**
 * Bottom sheet listing the actions of one draft (argument "draft_optns_list").
 */
public class DraftOptionsBottomSheetDialogFragment extends OptionsBottomSheetFragment {

    public DraftOptionsBottomSheetDialogFragment() {
        super("draft_optns_list");
    }

    @Override
    protected ListAdapter createAdapter(ArrayList<PopupBean> actions) {
        // Uses the host activity as its context, so it should be called while the sheet is
        // attached.
        return new CustomPopupDraftActionsAdapter(getActivity(), actions);
    }
}
