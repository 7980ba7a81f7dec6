/*
 * Shows accounts as rows, each with an add/delete button that puts the account into, or takes it
 * out of, the group currently chosen in AppConstants (GROUP_POSITION, GROUP_ID). Binding first
 * marks every row "add", then checkGroupsAddedToAccount switches it to "delete" when its login ID
 * is already in that group's accounts. A tap sends the whole new login ID list to
 * updateGroupMongo. On success the callback flips the row's action and mirrors the change in both
 * groupsBeanArrayListMongo and accountsBeanArrayListMongo, so later binds and requests see it. The
 * canStart flag blocks a second tap until a response or failure arrives.
 */
package welnetro.co.groups.view.adapters;

import static welnetro.co.extras.utils.AppConstants.GROUP_ID;
import static welnetro.co.extras.utils.AppConstants.GROUP_POSITION;
import static welnetro.co.extras.utils.AppConstants.HOST_NODE;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import welnetro.co.MyApplication;
import welnetro.co.R;
import welnetro.co.accounts.model.AccountListResponseBeanMongo.AccountsList;
import welnetro.co.accounts.model.AccountListResponseBeanMongo.GroupsBean;
import welnetro.co.accounts.utils.AccountTypeDetails;
import welnetro.co.extras.utils.AppConstants;
import welnetro.co.extras.utils.SharedPreferencesHelper;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.groups.model.CreateGroupRequestBean;
import welnetro.co.groups.model.CreateGroupResponseBeanMongo;

public class GroupAccountsAdapterMongo extends RecyclerView.Adapter<GroupAccountsAdapterMongo.ViewHolderGrpAcnt> {
	private final List<AccountsList> items;
	private final Context context;
	private final RecyclerView recyclerView;
	/**
	 * Same value RecyclerView uses for a holder that is not bound to a position, and used here as
	 * "no group chosen" for GROUP_POSITION.
	 */
	private final int NO_POSITION = -1;
	/**
	 * Gate allowing one update request at a time: the click handler clears it, and the callbacks
	 * or setCanStart set it back to true.
	 */
	private boolean canStart = true;

	public GroupAccountsAdapterMongo(Context context, List<AccountsList> items, RecyclerView recyclerView) {
		this.items = items;
		this.context = context;
		this.recyclerView = recyclerView;
	}

	@NonNull
	@Override
	public ViewHolderGrpAcnt onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
		View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_item_acnts_group, viewGroup, false);
		return new ViewHolderGrpAcnt(v);
	}

	@Override
	public void onBindViewHolder(@NonNull final ViewHolderGrpAcnt holder, final int position) {
		AccountsList item = items.get(position);
		// A missing or empty username shows blank text, because recycled holders would otherwise
		// keep the previous row's name.
		if (!Utilities.getInstance().checkNullity(item.getAccountUsername())) {
			holder.txtGrpTypeName.setText(items.get(position).getAccountUsername());
		}
		else {
			holder.txtGrpTypeName.setText("");
		}
		holder.imgGrpType.setImageResource(new AccountTypeDetails().getAccountTypeResources(item.getAccountId()).getAccount_icon());
		Utilities.getInstance().setFont(context, holder.txtGrpTypeName, "fonts/Roboto-Regular.ttf");

		// The in-progress flag lives on the item rather than the holder, so a row scrolled away
		// and rebound during a request still shows the spinner instead of the button.
		if (items.get(holder.getAdapterPosition()).isInProgress()) {
			holder.progressBar.setVisibility(View.VISIBLE);
			holder.imgAdd.setVisibility(View.GONE);
		}
		else {
			holder.progressBar.setVisibility(View.GONE);
			holder.imgAdd.setVisibility(View.VISIBLE);
		}

		// Every bind resets the row to "add" first, because recycled holders may carry a delete
		// icon; checkGroupsAddedToAccount below then changes members back to "delete".
		holder.imgAdd.setImageResource(R.drawable.ic_add_white_24px);
		items.get(holder.getAdapterPosition()).setAction("add");

		// Both checks are needed: with no chosen group, groupsBeanArrayListMongo.get(-1) would
		// throw, and an unbound holder cannot be indexed into items.
		if (GROUP_POSITION != NO_POSITION && holder.getAdapterPosition() != NO_POSITION) {
			checkGroupsAddedToAccount(holder);
		}

		// Each bind sets the whole list's enabled state, so the flag of the last row bound decides
		// it.
		recyclerView.setEnabled(items.get(holder.getAdapterPosition()).isEnabled());

		// The listener passes the position captured at bind time, not the holder's current adapter
		// position, to addThisGrpToAcnt.
		holder.imgAdd.setOnClickListener(view -> {
			if (holder.getAdapterPosition() != NO_POSITION) {
				if (Utilities.getInstance().isInternetConnected(context)) {
					if (canStart) {
						canStart = false;
						addThisGrpToAcnt(context, holder, position);
					}
				}
				else {
					Utilities.getInstance().showToast(context, context.getString(R.string.toast_no_internet));
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	public void setCanStart(boolean canStart) {
		this.canStart = canStart;
	}

	/**
	 * This method is used to add accounts to group
	 *
	 * @param context     context
	 * @param holder      viewholder
	 * @param addPosition adapterposition
	 */
	private void addThisGrpToAcnt(Context context, final GroupAccountsAdapterMongo.ViewHolderGrpAcnt holder, final int addPosition) {

		// Marking the item in progress before the call keeps the spinner through rebinds until a
		// callback clears it.
		if (addPosition != NO_POSITION) {
			items.get(addPosition).setInProgress(true);
			holder.imgAdd.setVisibility(View.GONE);
			holder.progressBar.setVisibility(View.VISIBLE);
		}

		CreateGroupRequestBean createGroupRequestBean = new CreateGroupRequestBean();

		// The request carries the full desired membership, not a single change. The list is built
		// from the login IDs that appear in both the account list and the chosen group, then
		// adjusted for this row.
		if (addPosition != NO_POSITION) {
			if (items.get(addPosition).getAction().equals("add")) {
				List<Integer> loginIdList = new ArrayList<>();
				for (int i = 0; i < AppConstants.accountsBeanArrayListMongo.size(); i++) {
					for (int j = 0; j < AppConstants.groupsBeanArrayListMongo.get(GROUP_POSITION).getAccounts().size(); j++) {
						if (AppConstants.accountsBeanArrayListMongo.get(i).getLoginId().equals(AppConstants.groupsBeanArrayListMongo.get(GROUP_POSITION).getAccounts().get(j).getLoginId())) {
							loginIdList.add(AppConstants.groupsBeanArrayListMongo.get(GROUP_POSITION).getAccounts().get(j).getLoginId());
						}
					}
				}
				// Example: the group holds 5 and 9, both also in the account list, and the row's
				// ID is 12, so the list sent is [5, 9, 12].
				loginIdList.add(items.get(addPosition).getLoginId());
				createGroupRequestBean.setLoginIds(loginIdList);
			}
			else if (items.get(addPosition).getAction().equals("delete")) {
				List<Integer> loginIdList = new ArrayList<>();
				for (int i = 0; i < AppConstants.accountsBeanArrayListMongo.size(); i++) {
					for (int j = 0; j < AppConstants.groupsBeanArrayListMongo.get(GROUP_POSITION).getAccounts().size(); j++) {
						if (AppConstants.accountsBeanArrayListMongo.get(i).getLoginId().equals(AppConstants.groupsBeanArrayListMongo.get(GROUP_POSITION).getAccounts().get(j).getLoginId())) {
							loginIdList.add(AppConstants.groupsBeanArrayListMongo.get(GROUP_POSITION).getAccounts().get(j).getLoginId());
						}
					}
				}
				// getLoginId returns an Integer, so this calls remove(Object) and drops the first
				// matching ID. Removing 9 from [5, 9] leaves [5].
				loginIdList.remove(items.get(addPosition).getLoginId());
				createGroupRequestBean.setLoginIds(loginIdList);
			}
		}

		// The list is disabled while the request is in flight.
		recyclerView.setEnabled(false);

		Map<String, String> headerMap = new HashMap<>();
		// The header value is the stored access token with a Bearer prefix. A stored default is
		// used when no token is saved.
		headerMap.put("Authorization", " Bearer " + SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "abcde", MyApplication
				.sharedPreferences));

		// Retrofit runs the call asynchronously and delivers the callback on the main thread, so
		// the views and shared lists below are touched from the UI thread.
		Utilities.getInstance().initWebServiceCall(HOST_NODE).updateGroupMongo(GROUP_ID, headerMap, createGroupRequestBean)
				.enqueue(new Callback<CreateGroupResponseBeanMongo>() {
					@Override
					public void onResponse(Call<CreateGroupResponseBeanMongo> call, Response<CreateGroupResponseBeanMongo> response) {
						if (response.isSuccessful()) {
							holder.imgAdd.setEnabled(true);
							// The action still holds the value set before the call, so "add" here
							// means the account was just added.
							if ((addPosition != NO_POSITION) && (items.get(addPosition).getAction().equals("add"))) {
								canStart = true;
								holder.progressBar.setVisibility(View.GONE);
								holder.imgAdd.setVisibility(View.VISIBLE);
								items.get(addPosition).setInProgress(false);
								holder.imgAdd.setImageResource(R.drawable.ic_delete_white_24px);
								items.get(addPosition).setAction("delete");
								if (items.get(addPosition).isPaused()) {
									// The account is appended to the cached group so that later
									// binds of this adapter show it as a member.
									AppConstants.groupsBeanArrayListMongo.get(GROUP_POSITION).getAccounts().add(items.get(addPosition));
								}
								else {
									AppConstants.groupsBeanArrayListMongo.get(GROUP_POSITION).getAccounts().add(items.get(addPosition));
								}

								if (AppConstants.accountsBeanArrayListMongo.size() > 0) {
									for (int i = 0; i < AppConstants.accountsBeanArrayListMongo.size(); i++) {
										if (items.get(addPosition).getLoginId().equals(AppConstants.accountsBeanArrayListMongo.get(i).getLoginId())) {
											// Only the first account with a matching login ID gets
											// the new group entry, built from the chosen group's
											// ID and name.
											AppConstants.accountsBeanArrayListMongo.get(i).getGroups().add(new GroupsBean(AppConstants.groupsBeanArrayListMongo.get(GROUP_POSITION).getGroupId(), AppConstants.groupsBeanArrayListMongo.get(GROUP_POSITION).getGroupName()));
											break;
										}
									}
								}
							}
							else if ((addPosition != NO_POSITION) && (items.get(addPosition).getAction().equals("delete"))) {
								recyclerView.setEnabled(true);
								canStart = true;
								holder.progressBar.setVisibility(View.GONE);
								holder.imgAdd.setVisibility(View.VISIBLE);
								items.get(addPosition).setInProgress(false);
								holder.imgAdd.setImageResource(R.drawable.ic_add_white_24px);
								items.get(addPosition).setAction("add");
								if (AppConstants.groupsBeanArrayListMongo.get(GROUP_POSITION).getAccounts().size() > 0) {
									// Only the first member with this login ID is removed.
									for (int k = 0; k < AppConstants.groupsBeanArrayListMongo.get(GROUP_POSITION).getAccounts().size(); k++) {
										if (AppConstants.groupsBeanArrayListMongo.get(GROUP_POSITION).getAccounts().get(k).getLoginId()
												.equals(items.get(addPosition).getLoginId())) {
											AppConstants.groupsBeanArrayListMongo.get(GROUP_POSITION).getAccounts().remove(k);
											break;
										}
									}
								}

								if (AppConstants.accountsBeanArrayListMongo.size() > 0) {
									for (int i = 0; i < AppConstants.accountsBeanArrayListMongo.size(); i++) {
										if (items.get(addPosition).getLoginId().equals(AppConstants.accountsBeanArrayListMongo.get(i).getLoginId())) {
											for (int j = 0; j < AppConstants.accountsBeanArrayListMongo.get(i).getGroups().size(); j++) {
												// The group ID is turned into text before comparing,
												// because GROUP_ID is a String. For example, a group
												// ID of 7 matches "7".
												if (String.valueOf(AppConstants.accountsBeanArrayListMongo.get(i).getGroups().get(j).getGroupId()).equals(GROUP_ID)) {
													AppConstants.accountsBeanArrayListMongo.get(i).getGroups().remove(j);
													break;
												}
											}
											break;
										}
									}
								}
							}
						}
						else {
							// On an HTTP error the gate and the row's button come back, so the
							// user can retry.
							canStart = true;
							if (addPosition != NO_POSITION) {
								recyclerView.setEnabled(true);
								holder.progressBar.setVisibility(View.GONE);
								holder.imgAdd.setVisibility(View.VISIBLE);
								items.get(addPosition).setInProgress(false);
							}
							try {
								// Reading or parsing the error body may throw. Any exception lands
								// in the catch and shows the generic failure toast, including a
								// 401 whose body is not JSON.
								JSONObject jObjError = new JSONObject(response.errorBody().string());
								// A 401 logs the user out whatever the body says.
								if (response.code() == 401) {
									Utilities.getInstance().logout(context);
								}
								else if (jObjError.has("reasons")) {
									if (jObjError.getJSONArray("reasons").length() > 0) {
										// Exactly one reason shows that reason's message. Zero
										// reasons, or two or more, fall back to the top-level
										// "message" field.
										if (jObjError.getJSONArray("reasons").length() == 1) {
											Utilities.getInstance().showToast(context, jObjError.getJSONArray("reasons").getJSONObject(0).getString("message"));
										}
										else {
											Utilities.getInstance().showToast(context, jObjError.getString("message"));
										}
									}
									else {
										Utilities.getInstance().showToast(context, jObjError.getString("message"));
									}
								}
								else {
									Utilities.getInstance().showToast(context, jObjError.getString("message"));
								}
							}
							catch (Exception e) {
								Utilities.getInstance().showToast(context, context.getString(R.string.toast_websrvc_fail));
							}
						}
					}

					@Override
					public void onFailure(Call<CreateGroupResponseBeanMongo> call, Throwable t) {
						// A network-level failure (no HTTP response) restores the row and the gate
						// just like an error response, but shows the generic message.
						Utilities.getInstance().showToast(context, context.getString(R.string.toast_websrvc_fail));
						if (addPosition != NO_POSITION) {
							recyclerView.setEnabled(true);
							holder.progressBar.setVisibility(View.GONE);
							holder.imgAdd.setVisibility(View.VISIBLE);
							items.get(addPosition).setInProgress(false);
						}
						canStart = true;
					}
				});
	}

	/**
	 * This method is used to check accounts are present in group or not.
	 *
	 * @param holder viewholder
	 */
	private void checkGroupsAddedToAccount(final GroupAccountsAdapterMongo.ViewHolderGrpAcnt holder) {
		// Membership is decided by login ID. A match switches the row to "delete". A non-empty
		// group without a match leaves the "add" state set during binding.
		if (AppConstants.groupsBeanArrayListMongo.get(GROUP_POSITION).getAccounts().size() > 0) {
			for (int k = 0; k < AppConstants.groupsBeanArrayListMongo.get(GROUP_POSITION).getAccounts().size(); k++) {
				if ((items.size() > 0) && (holder.getAdapterPosition() != NO_POSITION)) {
					if (items.get(holder.getAdapterPosition()).getLoginId().equals(AppConstants.groupsBeanArrayListMongo.get(GROUP_POSITION).getAccounts().get(k).getLoginId())) {
						holder.imgAdd.setImageResource(R.drawable.ic_delete_white_24px);
						items.get(holder.getAdapterPosition()).setAction("delete");
						break;
					}
				}
			}
		}
		else {
			// An empty group means no row can be a member, so the row is set to "add".
			if (holder.getAdapterPosition() != NO_POSITION) {
				holder.imgAdd.setImageResource(R.drawable.ic_add_white_24px);
				items.get(holder.getAdapterPosition()).setAction("add");
			}
		}
	}

	/**
	 * Holds the row's name label, account-type icon, add/delete button and progress bar, looked up
	 * once per inflated row.
	 */
	class ViewHolderGrpAcnt extends RecyclerView.ViewHolder {
		TextView txtGrpTypeName;
		ImageView imgGrpType;
		ImageButton imgAdd;
		MaterialProgressBar progressBar;

		ViewHolderGrpAcnt(View itemView) {
			super(itemView);
			txtGrpTypeName = itemView.findViewById(R.id.txtAcntTypeName);
			imgGrpType = itemView.findViewById(R.id.imgAcntType);
			imgAdd = itemView.findViewById(R.id.imgAdd);
			progressBar = itemView.findViewById(R.id.progressBar);
		}

	}

}
