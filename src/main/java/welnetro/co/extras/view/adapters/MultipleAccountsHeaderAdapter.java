/*
 * Shows one tappable avatar for each logged-in account, loaded from the account's email, and
 * switches to the tapped account through the SwitchMainUserCallback supplied by the caller. The
 * avatar image and the initials text both trigger the same switch.
 */
package welnetro.co.extras.view.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import welnetro.co.R;
import welnetro.co.extras.model.LoggedInUsersBean;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.settings.presenter.SwitchMainUserCallback;

public class MultipleAccountsHeaderAdapter extends RecyclerView.Adapter<MultipleAccountsHeaderAdapter.ViewHolder> {

    public List<LoggedInUsersBean> items;
    public Context context;

    /**
     * Handed to every switchUser call; the adapter only forwards it and never calls it itself.
     */
    private SwitchMainUserCallback switchMainUserCallback;

    public MultipleAccountsHeaderAdapter(Context context, List<LoggedInUsersBean> items, SwitchMainUserCallback switchMainUserCallback) {
        this.items = items;
        this.context = context;
        this.switchMainUserCallback = switchMainUserCallback;
    }

    @NonNull
    @Override
    public MultipleAccountsHeaderAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(
                parent.getContext()).inflate(
                R.layout.row_item_more_users, parent, false);
        return new MultipleAccountsHeaderAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MultipleAccountsHeaderAdapter.ViewHolder holder, int position) {
        // Binding reads the item at the holder's current adapter position rather than at the
        // position argument.
        Utilities.getInstance().loadAvtarForEmail(context, items.get(holder.getAdapterPosition()).getEmail(), holder.imgProfPic, holder.txtProfPic);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ImageView imgProfPic;
        private final TextView txtProfPic;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            txtProfPic = itemView.findViewById(R.id.txtProfPic);
            imgProfPic = itemView.findViewById(R.id.imgProfPic);

            // Both views are passed to loadAvtarForEmail, so both listen for taps, and a tap on
            // either one switches to that row's account.
            txtProfPic.setOnClickListener(this);
            imgProfPic.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Taps made while the row has no adapter position are dropped, so items.get is never
            // called with NO_POSITION.
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                switch (view.getId()) {
                    case R.id.imgProfPic:
                        Utilities.getInstance().switchUser(items.get(getAdapterPosition()), switchMainUserCallback);
                        break;
                    case R.id.txtProfPic:
                        Utilities.getInstance().switchUser(items.get(getAdapterPosition()), switchMainUserCallback);
                        break;
                }
            }
        }
    }

}
