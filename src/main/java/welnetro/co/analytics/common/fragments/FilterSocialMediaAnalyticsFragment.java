/*
 * Shows a bottom sheet listing five analytics sources and reports which one the user taps.
 * onCreateView builds the entries, highlights the position read from the fragment arguments, and
 * sends taps to the listener given through setOnFilterItemClickedListener. That listener is a
 * plain field, so it must be set on each instance before a tap for the choice to reach the caller.
 * onViewCreated forces the sheet fully open, and onCreateDialog makes a sheet dragged to hidden
 * dismiss the fragment.
 */
package welnetro.co.analytics.common.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;

import welnetro.co.R;
import welnetro.co.analytics.common.adapters.FilterSocialMediaAdapter;
import welnetro.co.extras.model.PopupBean;

public class FilterSocialMediaAnalyticsFragment extends BottomSheetDialogFragment {
    private FilterSocialMediaInboxSelectListener optionsSelectListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottomsheet_post_options, container, false);
        ListView listPopup = view.findViewById(R.id.listPopup);


        // The order here fixes the positions: 0 is the txt_twtr_analytics entry and 4 is the
        // txt_gmb_analytics one, so the caller's social_media_pos must follow the same order.
        ArrayList<PopupBean> arrayList = new ArrayList<>();
        arrayList.add(new PopupBean(getString(R.string.txt_twtr_analytics), R.drawable.ic_twitter_bg));
        arrayList.add(new PopupBean(getString(R.string.txt_fb_analytics), R.drawable.ic_facebook_bg));
        arrayList.add(new PopupBean(getString(R.string.txt_pintrst_analytics), R.drawable.ic_pinterest_bg));
        arrayList.add(new PopupBean(getString(R.string.txt_linkdn_analytics), R.drawable.ic_linkedin_bg));
        arrayList.add(new PopupBean(getString(R.string.txt_gmb_analytics), R.drawable.ic_google_my_business_bg));

        FilterSocialMediaAdapter adapter = new FilterSocialMediaAdapter(getActivity(), arrayList);

        listPopup.setAdapter(adapter);

        listPopup.setOnItemClickListener((parent, view1, position, id) -> {
            // A tap while no listener is set (e.g. after recreation) only closes the sheet. The
            // listener receives the displayed label, not the index.
            if (optionsSelectListener != null) {
                optionsSelectListener.onFilterInboxOptionsSelected(arrayList.get(position).getPopupType());
            }
            dismiss();
        });

        // Bundle.getInt returns 0 when the key is absent, so with no saved position the first
        // entry is highlighted; a value below 0 or above 4 highlights no row.
        adapter.setSelection(getArguments().getInt("social_media_pos"));


        return view;
    }

    /**
     * Implemented by the caller, which has to match the received label against the same string
     * resources to know which source was picked.
     */
    public interface FilterSocialMediaInboxSelectListener {
        void onFilterInboxOptionsSelected(String post_action);
    }

    public void setOnFilterItemClickedListener(FilterSocialMediaInboxSelectListener onFilterItemClickedListener) {
        this.optionsSelectListener = onFilterItemClickedListener;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Show the sheet fully expanded once laid out
        view.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Dialog d = getDialog();
            // design_bottom_sheet is the container the Material bottom sheet dialog places content
            // in; BottomSheetBehavior.from needs that view to reach its behaviour.
            FrameLayout bottomSheet = d.findViewById(R.id.design_bottom_sheet);
            BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            behavior.setPeekHeight(0);

        });
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog d = super.onCreateDialog(savedInstanceState);
        // The sheet view is looked up once the dialog is shown, when its content is in place.
        d.setOnShowListener(d1 -> {
            BottomSheetDialog dialog = (BottomSheetDialog) d1;
            FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
            BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    // A sheet dragged fully down ends in STATE_HIDDEN; dismissing here closes the
                    // dialog and the fragment together.
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        dismiss();
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                }
            });
        });
        return d;
    }


}
