/*
 * Shows Google My Business accounts by name in a RecyclerView and reports the tapped account to a
 * listener. A tap on either the row or its arrow calls onGoogleMyBusinessAcntSelected with the
 * account's getName() value, not the display name shown in the row.
 */
package welnetro.co.accounts.view.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.api.services.mybusiness.v4.model.Account;

import java.util.List;

import welnetro.co.R;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.interfc.GoogleMyBusinessAccountListener;

public class ConnectGoogleMyBusinessAcntsAdapter extends RecyclerView.Adapter<ConnectGoogleMyBusinessAcntsAdapter.ViewHolder> {

    public List<Account> items;
    public Context context;
    private GoogleMyBusinessAccountListener googleMyBusinessAccountListener;

    public ConnectGoogleMyBusinessAcntsAdapter(Context context, List<Account> items, GoogleMyBusinessAccountListener googleMyBusinessAccountListener) {
        this.items = items;
        this.context = context;
        this.googleMyBusinessAccountListener = googleMyBusinessAccountListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_item_google_busn_acnts, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        // Indexes by the holder's adapter position instead of the parameter i; the two are equal
        // during a normal bind.
        viewHolder.txtAcntName.setText(items.get(viewHolder.getAdapterPosition()).getAccountName());
        Utilities.getInstance().setFont(context, viewHolder.txtAcntName, "fonts/Roboto-Regular.ttf");
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView txtAcntName;
        ImageView imgArrow;

        public ViewHolder(View v) {
            super(v);
            txtAcntName = v.findViewById(R.id.txtAcntName);
            imgArrow = v.findViewById(R.id.imgArrow);
            // Row and arrow share one handler, so a tap on either one selects the account.
            v.setOnClickListener(this);
            imgArrow.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Skips taps while the holder has no adapter position (-1), such as during removal,
            // because items is indexed by that position.
            if (getAdapterPosition() != -1)
                googleMyBusinessAccountListener.onGoogleMyBusinessAcntSelected(items.get(getAdapterPosition()).getName());
        }
    }
}
