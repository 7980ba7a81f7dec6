/*
 * Shows groups from GroupListResponseBean as name rows and opens their details on tap. Before
 * replacing the container with GroupDetailsFragment, the click writes the group's ID, name,
 * description and adapter position to AppConstants and passes the same values in a Bundle. Screens
 * that read AppConstants.GROUP_POSITION later get the row's adapter position here, not an ID.
 */
package welnetro.co.groups.view.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import welnetro.co.R;
import welnetro.co.extras.utils.AppConstants;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.groups.model.GroupListResponseBean.GroupList;
import welnetro.co.groups.view.fragments.GroupDetailsFragment;

public class ManageGroupsAdapter extends RecyclerView.Adapter<ManageGroupsAdapter.ViewHolder> {
	public List<GroupList> items;
	public Context context;

	public ManageGroupsAdapter(Context context, List<GroupList> items) {
		this.items = items;
		this.context = context;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_item_manage_groups, viewGroup, false);
		return new ViewHolder(v);
	}

	@Override
	public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
		GroupList data = items.get(position);

		// Null or empty names are shown as blank text rather than left unset, because the holder
		// may be reused from another group's row.
		if (!Utilities.getInstance().checkNullity(data.getGroupName())) {
			holder.txtAcntTypeName.setText(data.getGroupName());
		}
		else {
			holder.txtAcntTypeName.setText("");
		}
		Utilities.getInstance().setFont(context, holder.txtAcntTypeName, "fonts/Roboto-Regular.ttf");
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		private final TextView txtAcntTypeName;
		private final LinearLayout linrAcnt;

		public ViewHolder(View itemView) {
			super(itemView);
			txtAcntTypeName = (TextView) itemView.findViewById(R.id.txtAcntTypeName);
			linrAcnt = (LinearLayout) itemView.findViewById(R.id.linrAcnt);
			// Every part of the row's container layout reacts to a tap, and the holder handles it
			// in onClick.
			linrAcnt.setOnClickListener(this);
		}

		@Override
		public void onClick(View view) {
			// Clicks on a holder with no bound position (-1) are ignored, because items.get(-1)
			// would throw.
			if (getAdapterPosition() != -1) {
				AppConstants.GROUP_ID = String.valueOf(items.get(getAdapterPosition()).getGroupId());
				AppConstants.GROUP_NAME = items.get(getAdapterPosition()).getGroupName();
				AppConstants.GROUP_DESC = items.get(getAdapterPosition()).getGroupDesc();
				// The position is written after the ID, name and description, so all four describe
				// the same tapped group.
				AppConstants.GROUP_POSITION = getAdapterPosition();
				Bundle bundle = new Bundle();
				bundle.putString("group_name", items.get(getAdapterPosition()).getGroupName());
				bundle.putString("group_desc", items.get(getAdapterPosition()).getGroupDesc());
				bundle.putString("group_id", String.valueOf(items.get(getAdapterPosition()).getGroupId()));
				bundle.putInt("position", getAdapterPosition());
				// The Bundle repeats the static values so the fragment can read them from its
				// arguments, with the row index under "position".
				Utilities.getInstance().replaceFragment(context, R.id.container, new GroupDetailsFragment(), bundle, "manage_groups", "group_details");
			}

		}
	}
}
