/*
 * Thin subclass of the shared options bottom sheet for a single feed post. It sets the argument
 * key its action list is read from and the adapter that draws the feed actions. Loading and
 * showing the list are handled by the base class.
 */
package welnetro.co.posts.feedcontent.view.fragments;

import android.widget.ListAdapter;

import java.util.ArrayList;

import welnetro.co.extras.model.PopupBean;
import welnetro.co.extras.view.fragments.OptionsBottomSheetFragment;
import welnetro.co.posts.feedcontent.view.adapters.CustomPopupFeedsActionAdapter;

/**
 * Bottom sheet listing the actions of one feed post (argument "feeds_optns_list").
 */
public class FeedOptionsBottomSheetFragment extends OptionsBottomSheetFragment {

    public FeedOptionsBottomSheetFragment() {
        // Key under which the caller must put the PopupBean list in the arguments. A mismatch
        // leaves the base class without actions.
        super("feeds_optns_list");
    }

    @Override
    protected ListAdapter createAdapter(ArrayList<PopupBean> actions) {
        // Override the base class calls for its list adapter. It is built from the hosting
        // activity and the given actions.
        return new CustomPopupFeedsActionAdapter(getActivity(), actions);
    }
}
