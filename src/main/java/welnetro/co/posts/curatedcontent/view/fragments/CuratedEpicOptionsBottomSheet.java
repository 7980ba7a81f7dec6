/*
 * Thin subclass of the shared options bottom sheet that fixes the argument key under which its
 * action list arrives. It also chooses the adapter that renders the curated-article actions.
 * Everything else, including reading the list and showing it, stays in the base class.
 */
package welnetro.co.posts.curatedcontent.view.fragments;

import android.widget.ListAdapter;

import java.util.ArrayList;

import welnetro.co.extras.model.PopupBean;
import welnetro.co.extras.view.fragments.OptionsBottomSheetFragment;
import welnetro.co.posts.curatedcontent.view.adapters.CustomPopupCuratedActionsAdapter;

/**
 * Bottom sheet listing the actions of one curated article (argument "curated_optns_list").
 */
public class CuratedEpicOptionsBottomSheet extends OptionsBottomSheetFragment {

    public CuratedEpicOptionsBottomSheet() {
        // The key given to the base class. Whoever opens this sheet must store the PopupBean list
        // under the same string, or the base will not find it.
        super("curated_optns_list");
    }

    @Override
    protected ListAdapter createAdapter(ArrayList<PopupBean> actions) {
        // Override that the base class uses to get the list adapter. It builds the adapter from
        // the hosting activity and the actions the base passes in.
        return new CustomPopupCuratedActionsAdapter(getActivity(), actions);
    }
}
