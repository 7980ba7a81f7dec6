/*
 * Specialises the shared options bottom sheet for posts: the constructor fixes the argument key
 * the parent reads, and createAdapter picks the adapter that renders each PopupBean action.
 */
package welnetro.co.posts.original.view.fragments;

import android.widget.ListAdapter;

import java.util.ArrayList;

import welnetro.co.extras.model.PopupBean;
import welnetro.co.extras.view.fragments.OptionsBottomSheetFragment;
import welnetro.co.posts.original.view.adapters.CustomPopupActionsAdapter;

/**
 * Bottom sheet listing the actions of one post (argument "post_optns_list").
 */
public class PostOptionsBottomSheetDialogFragment extends OptionsBottomSheetFragment {

    public PostOptionsBottomSheetDialogFragment() {
        super("post_optns_list");
    }

    @Override
    protected ListAdapter createAdapter(ArrayList<PopupBean> actions) {
        // getActivity() is null while the fragment is detached, so this relies on the parent
        // calling it only after attachment.
        return new CustomPopupActionsAdapter(getActivity(), actions);
    }
}
