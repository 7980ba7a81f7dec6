/*
 * Bottom sheet for picking a network. onCreateView builds three fixed rows, hands them to
 * FilterSocialMediaAdapter and sends clicks to the listener registered through
 * setOnFilterItemClickedListener. onViewCreated then forces the sheet fully open. The listener
 * lives in a plain field, so it has to be set again whenever the fragment is recreated, or clicks
 * will only dismiss the sheet.
 */
package welnetro.co.socialinbox.common.view.fragments;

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
import welnetro.co.socialinbox.common.view.adapters.FilterSocialMediaAdapter;

/**
 * Bottom sheet listing the networks that have an inbox. Picking one reports its label and closes
 * the sheet; "social_media_pos" highlights the network shown now.
 */
public class FilterSocialMediaInboxFragment extends BottomSheetDialogFragment {

    /**
     * Null until setOnFilterItemClickedListener is called, and while it is null a click only
     * dismisses the sheet.
     */
    private FilterSocialMediaInboxSelectListener optionsSelectListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottomsheet_post_options, container, false);
        ListView listPopup = view.findViewById(R.id.listPopup);

        // Row order matches the callers' social_media_pos: 0 Facebook, 1 Twitter, 2 Google My Business.
        ArrayList<PopupBean> arrayList = new ArrayList<>();
        arrayList.add(new PopupBean(getString(R.string.txtFbLogin), R.drawable.ic_facebook_bg));
        arrayList.add(new PopupBean(getString(R.string.btnTwtrLogin), R.drawable.ic_twitter_bg));
        arrayList.add(new PopupBean(getString(R.string.txtGmb), R.drawable.ic_google_my_business_bg));

        FilterSocialMediaAdapter adapter = new FilterSocialMediaAdapter(getActivity(), arrayList);
        listPopup.setAdapter(adapter);
        // position indexes arrayList directly, so the rows in the list view and the entries in
        // arrayList must stay in the same order.
        listPopup.setOnItemClickListener((parent, view1, position, id) -> {
            if (optionsSelectListener != null) {
                // Passes the row's getPopupType() value to the listener, not its position.
                optionsSelectListener.onFilterInboxOptionsSelected(arrayList.get(position).getPopupType());
            }
            dismiss();
        });

        if (getArguments() != null) {
            // Bundle.getInt returns 0 when the key is absent, so arguments without
            // "social_media_pos" highlight the first row, Facebook.
            adapter.setSelection(getArguments().getInt("social_media_pos"));
        }
        return view;
    }

    public interface FilterSocialMediaInboxSelectListener {
        void onFilterInboxOptionsSelected(String label);
    }

    public void setOnFilterItemClickedListener(FilterSocialMediaInboxSelectListener onFilterItemClickedListener) {
        this.optionsSelectListener = onFilterItemClickedListener;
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
            // design_bottom_sheet is the Material library's container view inside a
            // BottomSheetDialog. Either lookup returns null when the dialog is gone or not yet
            // built, and the listener then does nothing.
            FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
            if (bottomSheet == null) {
                return;
            }
            BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            // With a peek height of 0 the collapsed state shows nothing, so the sheet is either
            // fully expanded or out of view.
            behavior.setPeekHeight(0);
        });
    }
}
