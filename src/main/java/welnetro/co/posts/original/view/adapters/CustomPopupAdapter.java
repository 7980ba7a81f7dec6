/*
 * Builds the rows of the main post-type popup. Each PopupBean gives a label and icon, the chosen
 * row is drawn highlighted, and a count badge may be filled from static AppConstants values and
 * stored preferences. Either setSelection overload stores selectedPos and calls
 * notifyDataSetChanged, so the list redraws and getView paints the highlight. getView reads
 * filter, role, permission and source state on every call, so the badges show whatever those hold
 * when the list is next drawn.
 */
package welnetro.co.posts.original.view.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import welnetro.co.MyApplication;
import welnetro.co.R;
import welnetro.co.extras.model.PopupBean;
import welnetro.co.extras.utils.AppConstants;
import welnetro.co.extras.utils.SharedPreferencesHelper;
import welnetro.co.extras.utils.Utilities;

public class CustomPopupAdapter extends ArrayAdapter<String> {

    /**
     * Means no row is highlighted, since list positions start at zero and can never equal it.
     */
    private static final int NOT_SELECTED = -1;
    public Activity context;
    private final ArrayList<PopupBean> post_actions;
    private int selectedPos = NOT_SELECTED;

    public CustomPopupAdapter(Activity context, ArrayList<PopupBean> post_actions) {
        // No items go to the superclass, and getCount returns the size of post_actions, which
        // getView reads by position.
        super(context, R.layout.row_item_main_popup);
        this.context = context;
        this.post_actions = post_actions;
    }

    /**
     * Stores position as the highlighted row and always redraws, even when the position is
     * unchanged. A value that matches no position, such as NOT_SELECTED, leaves every row
     * unhighlighted.
     */
    public void setSelection(int position) {
        if (selectedPos != position) {
            selectedPos = position;
        }
        notifyDataSetChanged();
    }
    /**
     * Scans the whole list for rows whose getTypeOfPost equals send_value. If several match, the
     * last one wins, because each match overwrites selectedPos. If none match, the earlier
     * selection is kept, but the list is still redrawn.
     */
    public void setSelection(String send_value) {

        for(int i = 0; i<post_actions.size(); i++) {
            PopupBean popupBean= post_actions.get(i);
           if(popupBean.getTypeOfPost().equals(send_value)){
             setSelection(i);
           }
        }
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return post_actions.size();
    }

    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // A new row is inflated on every call, and passing parent with false applies its layout
        // params without attaching the row.
        View rowView = inflater.inflate(R.layout.row_item_main_popup, parent, false);
        TextView txtPopupType = (TextView) rowView.findViewById(R.id.txtPopup);
        ImageView imgPopupType = (ImageView) rowView.findViewById(R.id.imgPopup);
        // findViewById yields null when the layout has no such view, which the check below guards
        // against.
        TextView
                subPost = (TextView) rowView.findViewById(R.id.txtSubPostCount);
        txtPopupType.setText(post_actions.get(position).getPopupType());
        imgPopupType.setImageResource(post_actions.get(position).getPopupIcon());
        // Post count badges are shown only for the "all accounts" filter, depending on role and permissions
        if(subPost!=null) {
            if (AppConstants.FILTER_NAME.equals("accounts")) {
                if (AppConstants.FILTER_ID.equals("0")) {
                    // The badge is made visible first, so any position that no branch below
                    // handles stays visible with whatever text the inflated layout gives it.
                    subPost.setVisibility(View.VISIBLE);
                    if (SharedPreferencesHelper.getPreferences("ROLE", "", MyApplication.sharedPreferences).equals("C")) {
                        if (SharedPreferencesHelper.getPreferences("PERM_VIEW_POST", false, MyApplication.sharedPreferences)) {
                            // With role C, PERM_VIEW_POST set and SOURCE equal to M in any case,
                            // position 0 always shows Q_COUNT. Positions 1, 2 and 3 show
                            // TOTAL_DRAFT_COUNT, UNSCHD_COUNT and ERR_COUNT only with
                            // PERM_CREATE_POST, and position 4 is hidden.
                            if(!Utilities.getInstance().checkNullity(AppConstants.SOURCE)&&AppConstants.SOURCE.equalsIgnoreCase("M")) {

                                if (position == 0) {
                                    subPost.setVisibility(View.VISIBLE);
                                    subPost.setText(AppConstants.Q_COUNT);
                                } else if (position == 1) {

                                    if (SharedPreferencesHelper.getPreferences("PERM_CREATE_POST", false, MyApplication.sharedPreferences ))
                                    {
                                        subPost.setVisibility(View.VISIBLE);
                                        subPost.setText(String.valueOf(AppConstants.TOTAL_DRAFT_COUNT));

                                    } else {
                                        subPost.setVisibility(View
                                                .GONE);

                                    }
                                } else if (position == 2) {

                                    if (SharedPreferencesHelper.getPreferences("PERM_CREATE_POST", false, MyApplication.sharedPreferences )) {
                                        subPost.setVisibility(View.VISIBLE);
                                        subPost.setText(String.valueOf(AppConstants.UNSCHD_COUNT));

                                    } else {
                                        subPost.setVisibility(View
                                                .GONE);

                                    }
                                } else if (position == 3) {

                                    if (SharedPreferencesHelper.getPreferences("PERM_CREATE_POST", false, MyApplication.sharedPreferences)) {
                                        subPost.setVisibility(View.VISIBLE);
                                        subPost.setText(AppConstants.ERR_COUNT);
                                        } else {
                                        subPost.setVisibility(View
                                                .GONE);

                                    }
                                } else if (position == 4) {
                                    subPost.setVisibility(View
                                            .GONE);

                                }
                            }
                            else{
                                // For role C with PERM_VIEW_POST when the SOURCE check fails, only
                                // positions 0 and 1 can carry a count, and position 2 is hidden.
                                if (position == 0) {
                                    subPost.setVisibility(View.VISIBLE);
                                    subPost.setText(AppConstants.Q_COUNT);
                                } else if (position == 1) {

                                    if (SharedPreferencesHelper.getPreferences("PERM_CREATE_POST", false, MyApplication.sharedPreferences )) {
                                        subPost.setVisibility(View.VISIBLE);
                                        subPost.setText(String.valueOf(AppConstants.TOTAL_DRAFT_COUNT));
                                    } else {
                                        subPost.setVisibility(View
                                                .GONE);

                                    }
                                } else if (position == 2) {

                                    subPost.setVisibility(View
                                            .GONE);
                                }
                            }
                        }
                        else{

                            // Role C without PERM_VIEW_POST puts TOTAL_DRAFT_COUNT on the first
                            // row only.
                            if (position == 0) {
                                subPost.setVisibility(View.VISIBLE);
                                subPost.setText(String.valueOf(AppConstants.TOTAL_DRAFT_COUNT));
                            }
                        }
                    } else {
                        // Any role other than C uses a fixed mapping: positions 0, 1, 2, 3 and 5
                        // show Q_COUNT, TOTAL_DRAFT_COUNT, UNSCHD_COUNT, ERR_COUNT and
                        // CONTRI_COUNT, and position 4 is hidden. For example, a six-row list
                        // shows five badges, with none on the fifth row.
                        if (position == 0) {
                            subPost.setVisibility(View.VISIBLE);
                            subPost.setText(AppConstants.Q_COUNT);
                        } else if (position == 1) {
                            subPost.setVisibility(View.VISIBLE);
                            subPost.setText(String.valueOf(AppConstants.TOTAL_DRAFT_COUNT));
                        } else if (position == 2) {
                            subPost.setVisibility(View.VISIBLE);
                            subPost.setText(AppConstants.UNSCHD_COUNT);
                        } else if (position == 3) {
                            subPost.setVisibility(View.VISIBLE);
                            subPost.setText(AppConstants.ERR_COUNT);
                        } else if (position == 4) {
                            subPost.setVisibility(View
                                    .GONE);
                        } else if (position == 5) {
                            subPost.setVisibility(View.VISIBLE);
                            subPost.setText(AppConstants.CONTRI_COUNT);
                        }
                    }
                } else {
                    // The badge is hidden when the accounts filter has an id other than 0.
                    subPost.setVisibility(View
                            .GONE);
                }
            } else {
                // Any filter other than accounts hides the badge on every row.
                subPost.setVisibility(View
                        .GONE);
            }
            Utilities.getInstance().setFont(context, subPost, "fonts/Roboto-Regular.ttf");
        }
        Utilities.getInstance().setFont(context, txtPopupType, "fonts/Roboto-Regular.ttf");
        // The highlight is decided for each row on every redraw. Only the row at selectedPos gets
        // the selected background with white text and icon, and all other rows get the unselected
        // look.
        if (position == selectedPos) {
            rowView.setBackgroundResource(R.drawable.selected_popup_item);
            txtPopupType.setTextColor(context.getResources().getColor(R.color.white));
            imgPopupType.setColorFilter(context.getResources().getColor(R.color.white));
        } else {
            rowView.setBackgroundResource(R.drawable.unselected_popup_item);
            txtPopupType.setTextColor(context.getResources().getColor(R.color.black_list_desc));
            imgPopupType.setColorFilter(Color.parseColor("#646464"));
        }
        return rowView;
    }
}
