/*
 * Keeps two stacked lists in one sheet. The category list shows first, and the entries list and
 * txtBack appear only while a category is open. FILTER_POSITION is shared with
 * FilterOptionsAdapter: the adapter writes it when a category opens, and showCategories reads it
 * to scroll back to that row. After layout the sheet is forced fully expanded with no peek height.
 */
package welnetro.co.posts.original.view.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;

import welnetro.co.R;
import welnetro.co.extras.utils.AppConstants;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.posts.original.view.adapters.FilterOptionsAdapter;

/**
 * Post filter sheet, shown by ManagePostsFragment in its child fragment manager. recyclerView lists
 * the categories of AppConstants.filtersBeanList; FilterOptionsAdapter slides in recyclerViewFilters
 * with the chosen category's entries, and txtBack slides back.
 */
public class FilterPostsBottomSheetDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    /**
     * Public so FilterOptionsAdapter can show, hide and animate these views when a category is
     * chosen.
     */
    public RecyclerView recyclerView, recyclerViewFilters;
    public TextView txtBack;
    /**
     * Index of the category whose entries are shown, set by FilterOptionsAdapter.
     */
    public int FILTER_POSITION = 0;
    private TextView txtFilterBy;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottomsheet_filter_posts, container, false);

        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerViewFilters = view.findViewById(R.id.recyclerViewFilters);
        txtBack = view.findViewById(R.id.txtBack);
        txtFilterBy = view.findViewById(R.id.txtFilterBy);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerViewFilters.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Starting state: only the categories are visible, with the entries list and the back link
        // hidden.
        recyclerViewFilters.setVisibility(View.GONE);
        txtBack.setVisibility(View.GONE);
        txtBack.setOnClickListener(this);

        // The sub-option adapter reloads posts through the parent fragment.
        ManagePostsFragment managePostsFragment = getParentFragment() instanceof ManagePostsFragment
                ? (ManagePostsFragment) getParentFragment() : null;
        // A copy, so HomeActivity rebuilding the shared list does not change rows under the open sheet.
        FilterOptionsAdapter filterOptionsAdapter = new FilterOptionsAdapter(getActivity(),
                new ArrayList<>(AppConstants.filtersBeanList), this, managePostsFragment);
        // managePostsFragment is null when this sheet's parent is not a ManagePostsFragment, and
        // the adapter then gets no fragment to reload posts through.
        recyclerView.setAdapter(filterOptionsAdapter);

        Utilities.getInstance().setFont(getActivity(), txtFilterBy, "fonts/Roboto-Medium.ttf");
        Utilities.getInstance().setFont(getActivity(), txtBack, "fonts/Roboto-Regular.ttf");
        return view;
    }

    @Override
    public void onClick(View view) {
        // txtBack is the only view given this listener, so any other id is ignored.
        if (view.getId() == R.id.txtBack) {
            showCategories();
        }
    }

    /**
     * Slides the entries out to the right and the categories back in from the left.
     */
    private void showCategories() {
        // The back link is hidden at once because the categories are the top level and need no way
        // back.
        txtBack.setVisibility(View.GONE);

        // Slides from one parent width to the left (-1.0) to its resting place (0.0), with no
        // vertical movement.
        Animation inFromLeft = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        inFromLeft.setDuration(300);
        inFromLeft.setInterpolator(new AccelerateInterpolator());

        Animation outToRight = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        outToRight.setDuration(300);
        outToRight.setInterpolator(new AccelerateInterpolator());
        // The entries list is hidden only when the slide-out ends; hiding it earlier would cut the
        // animation short.
        outToRight.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                recyclerViewFilters.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // The categories must be visible before their slide-in starts, or the animation would play
        // on a hidden view.
        recyclerView.setVisibility(View.VISIBLE);
        // Scrolls back to the category just left; for example, FILTER_POSITION 3 brings the fourth
        // category into view.
        recyclerView.scrollToPosition(FILTER_POSITION);
        // Both 300 ms animations start together, so the two lists cross in one motion.
        recyclerView.startAnimation(inFromLeft);
        recyclerViewFilters.startAnimation(outToRight);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Show the sheet fully expanded once laid out
        view.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            // The listener stays registered and runs after every layout pass, so each pass sets
            // the expanded state again. It returns early while the dialog or its sheet view does
            // not exist yet.
            Dialog dialog = getDialog();
            if (dialog == null) {
                return;
            }
            // design_bottom_sheet is the container id that the Material BottomSheetDialog gives
            // its sheet.
            FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
            if (bottomSheet == null) {
                return;
            }
            BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            // A peek height of 0 leaves no partly shown state, so a collapsed sheet shows none of
            // its content.
            behavior.setPeekHeight(0);
        });
    }
}
