/*
 * Lists saved custom logos, each held as a Base64 string, and lets the user apply one as the
 * watermark or delete it. Binding passes each string through Utilities.decodeBase64 and loads the
 * result into the row with Glide. Tapping the row loads the same image into
 * VisualComposerFragment.imgWaterMark. Tapping the close button removes that string from
 * AppConstants.visualcomposerLogoList, updates the adapter, toggles VisualComposerFragment.reltv1,
 * and saves the list to shared preferences as JSON under "LOGOLIST".
 */
package welnetro.co.visualcomposer.view.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;

import java.util.List;

import welnetro.co.MyApplication;
import welnetro.co.R;
import welnetro.co.extras.utils.AppConstants;
import welnetro.co.extras.utils.SharedPreferencesHelper;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.visualcomposer.view.fragments.VisualComposerFragment;

public class CustomLogoAdapter extends RecyclerView.Adapter<CustomLogoAdapter.ViewHolder> {
    public Context context;
    public List<String> items;

    public CustomLogoAdapter(Context context, List<String> items) {
        this.items = items;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_item_visualcomposer_logo, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The position comes from the holder rather than the position parameter. A null entry
        // loads nothing, so the ImageView keeps whatever it already showed.
        if (items.get(holder.getAdapterPosition()) != null) {
            Glide.with(context)
                    .load(Utilities.getInstance().decodeBase64(items.get(holder.getAdapterPosition())))
                    .apply(new RequestOptions().fitCenter())
                    .into(holder.imgCustomLogo);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final RelativeLayout reltv;
        private final ImageButton imgBtnClose;
        private final ImageView imgCustomLogo;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            reltv = itemView.findViewById(R.id.reltv);
            imgBtnClose = itemView.findViewById(R.id.imgBtnClose);
            imgCustomLogo = itemView.findViewById(R.id.imgCustomLogo);

            // Both views share one listener, and onClick tells them apart by view id.
            reltv.setOnClickListener(this);
            imgBtnClose.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (getAdapterPosition() == RecyclerView.NO_POSITION)
                return;
            switch (view.getId()) {
                case R.id.reltv:
                    // Decodes the string again instead of reusing the row image, and fits it
                    // inside the watermark view.
                    Glide.with(context)
                            .load(Utilities.getInstance().decodeBase64(items.get(getAdapterPosition())))
                            .apply(new RequestOptions().fitCenter())
                            .into(VisualComposerFragment.imgWaterMark);
                    break;
                case R.id.imgBtnClose:
                    // Removes by value, dropping the first string equal to the tapped one.
                    // notifyItemRemoved then reports that position as gone, so items has to have
                    // lost the entry too, or the counts will not match.
                    AppConstants.visualcomposerLogoList.remove(items.get(getAdapterPosition()));
                    CustomLogoAdapter.this.notifyItemRemoved(getAdapterPosition());
                    // Only a size of exactly 4 hides reltv1. For example, deleting from 5 to 4
                    // sets it GONE, and deleting from 4 to 3 sets it VISIBLE again.
                    if (AppConstants.visualcomposerLogoList.size() == 4)
                        VisualComposerFragment.reltv1.setVisibility(View.GONE);
                    else
                        VisualComposerFragment.reltv1.setVisibility(View.VISIBLE);
                    // Saves the whole remaining list as JSON right after each delete, so the
                    // stored list matches what is shown.
                    SharedPreferencesHelper.savePreferences("LOGOLIST", new Gson().toJson(AppConstants.visualcomposerLogoList), MyApplication.sharedPreferences1);
                    break;
            }
        }
    }
}
