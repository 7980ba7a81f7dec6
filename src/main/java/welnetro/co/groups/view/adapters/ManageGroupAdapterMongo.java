/*
 * Lists groups by name. Tapping a row stores that group's ID, name, description and adapter
 * position in AppConstants statics, then opens GroupDetailsFragment with the same values in a
 * Bundle. The stored GROUP_POSITION is later used by GroupAccountsAdapterMongo as an index into
 * groupsBeanArrayListMongo, so it points at the tapped group only if both lists share the same
 * order.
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
import welnetro.co.groups.model.GroupListResponseBeanMongo.GroupList;
import welnetro.co.groups.view.fragments.GroupDetailsFragment;

public class ManageGroupAdapterMongo extends RecyclerView.Adapter<ManageGroupAdapterMongo.ViewHolder> {
	public List<GroupList> items;
	public Context context;

	public ManageGroupAdapterMongo(Context context, List<GroupList> items) {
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

		// An empty or missing name is set to blank text so a recycled row does not show an old
		// name.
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
			txtAcntTypeName = itemView.findViewById(R.id.txtAcntTypeName);
			linrAcnt = itemView.findViewById(R.id.linrAcnt);
			// The click target is the row's container layout, so a tap anywhere on the row opens
			// the group.
			linrAcnt.setOnClickListener(this);
		}

		@Override
		public void onClick(View view) {
			// -1 means the holder is not bound to a position, for example during a removal
			// animation. Indexing items with it would throw.
			if (getAdapterPosition() != -1) {
				// The group ID is stored as a String, which is the form GroupAccountsAdapterMongo
				// compares against.
				AppConstants.GROUP_ID = String.valueOf(items.get(getAdapterPosition()).getGroupId());
				AppConstants.GROUP_NAME = items.get(getAdapterPosition()).getGroupName();
				AppConstants.GROUP_DESC = items.get(getAdapterPosition()).getGroupDesc();
				AppConstants.GROUP_POSITION = getAdapterPosition();
				Bundle bundle = new Bundle();
				bundle.putString("group_name", items.get(getAdapterPosition()).getGroupName());
				bundle.putString("group_desc", items.get(getAdapterPosition()).getGroupDesc());
				bundle.putString("group_id", String.valueOf(items.get(getAdapterPosition()).getGroupId()));
				bundle.putInt("position", getAdapterPosition());
				// The details fragment replaces the container's content, and the two tag strings
				// identify the transaction and the new fragment for later lookup.
				Utilities.getInstance().replaceFragment(context, R.id.container, new GroupDetailsFragment(), bundle, "manage_groups", "group_details");
			}

		}
	}
}
