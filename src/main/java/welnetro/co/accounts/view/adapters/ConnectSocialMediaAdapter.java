/*
 * Fills a RecyclerView with the pages, groups, boards, blogs or business locations a user can pick
 * when connecting a social account, and records each pick on the list's own items. The
 * constructor's accountId becomes the view type of every row, so onCreateViewHolder inflates one
 * layout for the whole list: the business location layout for 21 and the page layout otherwise.
 * onBindViewHolder reads each item's wrapped object, takes a name and image URL from it by that
 * same type, loads the image with Picasso or falls back to an initial letter, and ties the
 * checkbox to the item's checked flag. Tapping anywhere on a row toggles its checkbox only while
 * the checkbox is visible.
 */
package welnetro.co.accounts.view.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.api.services.mybusiness.v4.model.Location;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.tumblr.jumblr.types.Blog;

import java.util.List;

import welnetro.co.R;
import welnetro.co.accounts.model.ConnectLinkedinPageBean;
import welnetro.co.accounts.model.ConnectSocialMediaBean;
import welnetro.co.accounts.model.FacebookGroupBean;
import welnetro.co.accounts.model.FacebookPageBean;
import welnetro.co.accounts.model.LinkedInProfileBean;
import welnetro.co.accounts.model.PinterestBoardListBean;
import welnetro.co.accounts.model.VkCommunityListBean;
import welnetro.co.extras.utils.AppConstants;
import welnetro.co.extras.utils.Utilities;

public class ConnectSocialMediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list; each entry's checked flag is read on bind and written by the checkbox
     * listeners, so the selections end up in this same list.
     */
    private List<ConnectSocialMediaBean> items;
    private Context context;
    /**
     * Scratch values shared across binds: the switch in onBindViewHolder sets them, and the code
     * after it and the Picasso callbacks read them; they are not reset between rows.
     */
    private String name;
    private String photoUrl;
    /**
     * Platform code given by the caller; it picks both the row layout and the object type the
     * binder expects.
     */
    private int accountId;

    public ConnectSocialMediaAdapter(Context context, List<ConnectSocialMediaBean> items, int accountId) {
        this.items = items;
        this.context = context;
        this.accountId = accountId;
    }
    /**
     * Returns the same value for every position, so RecyclerView treats all rows as one type and
     * recycles any holder into any row.
     */
    @Override
    public int getItemViewType(int position) {
        return accountId;
    }
    /**
     * Every row's type is the adapter's accountId, so this always runs with the same viewType and
     * the list never mixes the two holder classes.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // 21: business location rows
        if (viewType == 21) {
            ViewHolder0 viewHolder0 = new ViewHolder0(LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.row_item_my_busns_loc, viewGroup, false));
            return viewHolder0;
        }
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_item_connect_page, viewGroup, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The holder's type always equals accountId here, so this branch is the same for every
        // row.
        if (viewHolder.getItemViewType() == 21) {
            final ViewHolder0 holder = (ViewHolder0) viewHolder;
            // A row whose object is not a Location keeps the text and visibility that the holder's
            // previous bind left; only the fonts below are applied.
            if (items.get(i).getObject() instanceof Location) {
                Location myBusines = (Location) AppConstants.socialMediaAccountList.get(i).getObject();
                if (!Utilities.getInstance().checkNullity(myBusines.getLocationName())) {
                    holder.txtLocName.setText(myBusines.getLocationName());
                } else {
                    holder.txtLocName.setText("");
                }
                if (myBusines.getLocationState() != null) {
                    // && binds tighter than ||, so a location is locked when it is disconnected,
                    // unverified, or has local posting disabled, and a null flag never counts. A
                    // locked row hides its checkbox, which also makes the row tap in
                    // ViewHolder0.onClick do nothing.
                    if (((myBusines.getLocationState().getIsDisconnected() != null) && myBusines.getLocationState().getIsDisconnected()) || (myBusines.getLocationState().getIsVerified() != null) && (!myBusines.getLocationState().getIsVerified()) || (myBusines.getLocationState().getIsLocalPostApiDisabled() != null) && (myBusines.getLocationState().getIsLocalPostApiDisabled())) {
                        holder.checkPage.setVisibility(View.GONE);
                        holder.imgLock.setVisibility(View.VISIBLE);
                    } else {
                        holder.checkPage.setVisibility(View.VISIBLE);
                        holder.imgLock.setVisibility(View.GONE);
                    }
                } else {
                    holder.checkPage.setVisibility(View.VISIBLE);
                    holder.imgLock.setVisibility(View.GONE);
                }
                // The area line is the locality plus the administrative area, so locality
                // Springfield with area IL shows "Springfield, IL". A blank locality empties the
                // line even when the area is set.
                if (myBusines.getAddress() != null && !Utilities.getInstance().checkNullity(myBusines.getAddress().getLocality())) {
                    if (!Utilities.getInstance().checkNullity(myBusines.getAddress().getAdministrativeArea())) {
                        holder.txtLocAreaName.setText(myBusines.getAddress().getLocality() + ", " + myBusines.getAddress().getAdministrativeArea());
                    } else {
                        holder.txtLocAreaName.setText(myBusines.getAddress().getLocality());
                    }
                } else {
                    holder.txtLocAreaName.setText("");
                }
                // The checked state is set before the new listener is attached. A listener left
                // from the holder's previous bind may fire here, but it writes back into the item
                // at the holder's current position the value just read from it.
                holder.checkPage.setChecked(items.get(holder.getAdapterPosition()).isChecked());
                holder.checkPage.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    // getAdapterPosition returns -1 (RecyclerView.NO_POSITION) while the holder is
                    // detached or the data is changing, so this guard skips writes that would
                    // index the list with -1.
                    if (items.size() > 0 && holder.getAdapterPosition() != -1) {
                        items.get(holder.getAdapterPosition()).setChecked(isChecked);
                    }
                });
            }
            // Fonts are applied on every bind, whatever the object type.
            Utilities.getInstance().setFont(context, holder.txtLocName, "fonts/Roboto-Regular.ttf");
            Utilities.getInstance().setFont(context, holder.txtLocAreaName, "fonts/Roboto-Regular.ttf");

        } else {
            final ViewHolder pageHolder = (ViewHolder) viewHolder;
            // Each case reads the wrapped object only if it has the type that case expects, so
            // name and photoUrl change only on a match.
            switch (viewHolder.getItemViewType()) {
                // Facebook page
                case 5:
                    if (items.get(i).getObject() instanceof FacebookPageBean.Datum) {
                        FacebookPageBean.Datum fbPageObject = (FacebookPageBean.Datum) items.get(i).getObject();
                        if (!Utilities.getInstance().checkNullity(fbPageObject.getName())) {
                            name = fbPageObject.getName();
                        } else {
                            name = "";
                        }
                        if (!Utilities.getInstance().checkNullity(fbPageObject.getPicture().getData().getUrl())) {
                            photoUrl = fbPageObject.getPicture().getData().getUrl();
                        } else photoUrl = "";
                    }
                    break;
                // LinkedIn page
                case 9:
                    if (items.get(i).getObject() instanceof ConnectLinkedinPageBean.Element) {
                        ConnectLinkedinPageBean.Element linkedinPageObject = (ConnectLinkedinPageBean.Element) items.get(i).getObject();
                        if (!Utilities.getInstance().checkNullity(linkedinPageObject.getOrganizationalTarget().getLocalizedName())) {
                            name = linkedinPageObject.getOrganizationalTarget().getLocalizedName();
                        } else {
                            name = "";
                        }
                        // The logo URL is the first identifier of the first original element under
                        // logoV2. Without logoV2 the URL is empty and the row shows the initial
                        // letter instead.
                        if (linkedinPageObject.getOrganizationalTarget().getLogoV2() != null) {
                            if (!Utilities.getInstance().checkNullity(((LinkedInProfileBean.Identifier) ((LinkedInProfileBean.Element) linkedinPageObject.getOrganizationalTarget().getLogoV2().getOriginals().getElements().get(0)).getIdentifiers().get(0)).getIdentifier())) {
                                photoUrl = ((LinkedInProfileBean.Identifier) ((LinkedInProfileBean.Element) linkedinPageObject.getOrganizationalTarget().getLogoV2().getOriginals().getElements().get(0)).getIdentifiers().get(0)).getIdentifier();
                            } else photoUrl = "";
                        } else photoUrl = "";
                    }
                    break;
                // Pinterest board
                case 14:
                    if (items.get(i).getObject() instanceof PinterestBoardListBean) {
                        PinterestBoardListBean pinterestObj = (PinterestBoardListBean) items.get(i).getObject();
                        if (!Utilities.getInstance().checkNullity(pinterestObj.getName())) {
                            name = pinterestObj.getName();
                        } else name = "";
                        // Pinterest supplies the 60x60 image variant, the same size the Picasso
                        // load below resizes to.
                        if (!Utilities.getInstance().checkNullity(pinterestObj.getImage().get60x60().getUrl())) {
                            photoUrl = pinterestObj.getImage().get60x60().getUrl();
                        } else photoUrl = "";
                    }
                    break;
                // VK community
                case 13:
                    if (items.get(i).getObject() instanceof VkCommunityListBean.Item) {
                        VkCommunityListBean.Item groupDetails = (VkCommunityListBean.Item) items.get(i).getObject();
                        if (!Utilities.getInstance().checkNullity(groupDetails.getName())) {
                            name = groupDetails.getName();
                        }else name="";
                        if (!Utilities.getInstance().checkNullity(groupDetails.getPhoto100())) {
                            photoUrl = groupDetails.getPhoto100();
                        } else photoUrl = "";
                    }
                    break;
                // Tumblr blog
                case 10:
                    if (items.get(i).getObject() instanceof Blog) {
                        Blog pageObj = (Blog) items.get(i).getObject();
                        if (!Utilities.getInstance().checkNullity(pageObj.getName())) {
                            name = pageObj.getName();
                        } else name = "";
                        // The Blog object carries no avatar, so the address is built from the blog
                        // name with a fixed size of 128. The result always contains the fixed text
                        // and is never blank, so when the load fails the initial comes from
                        // onError.
                        if (!Utilities.getInstance().checkNullity("https://api.tumblr.com/v2/blog/" + pageObj.getName() + ".tumblr.com/avatar/128")) {
                            photoUrl = "https://api.tumblr.com/v2/blog/" + pageObj.getName() + ".tumblr.com/avatar/128";
                        } else photoUrl = "";
                    }
                    break;
                // Facebook group
                case 6:
                    if (items.get(i).getObject() instanceof FacebookGroupBean.Datum) {
                        FacebookGroupBean.Datum groupDetails = (FacebookGroupBean.Datum) items.get(i).getObject();
                        if (!Utilities.getInstance().checkNullity(groupDetails.getName())) {
                            name = groupDetails.getName();
                        } else name = "";
                        if (!Utilities.getInstance().checkNullity(groupDetails.getPicture().getData().getUrl())) {
                            photoUrl = groupDetails.getPicture().getData().getUrl();
                        } else photoUrl = "";
                    }
                    break;
            }
            pageHolder.txtPageName.setText(name);
            if (!Utilities.getInstance().checkNullity(photoUrl)) {
                // Picasso scales and centre-crops the image to 60 by 60 in imgProfPic. The
                // callback decides which of the two containers is visible only once the load
                // finishes.
                Picasso.with(context).load(photoUrl).resize(60, 60).centerCrop().into(pageHolder.imgProfPic, new Callback() {
                    @Override
                    public void onSuccess() {
                        pageHolder.reltvImg.setVisibility(View.VISIBLE);
                        pageHolder.reltvTxt.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError() {
                        // On failure the row shows the first letter of the name in upper case, so
                        // "acme" shows "A". A blank name leaves txtProfPic with whatever text it
                        // already had.
                        pageHolder.reltvTxt.setVisibility(View.VISIBLE);
                        pageHolder.reltvImg.setVisibility(View.GONE);
                        if (!Utilities.getInstance().checkNullity(name)) {
                            pageHolder.txtProfPic.setText(name.substring(0, 1).toUpperCase());
                        }
                    }
                });
            } else {
                // With no URL, any pending load is cancelled and the initial shows straight away.
                Picasso.with(context).cancelRequest(pageHolder.imgProfPic);
                pageHolder.reltvTxt.setVisibility(View.VISIBLE);
                pageHolder.reltvImg.setVisibility(View.GONE);
                if (!Utilities.getInstance().checkNullity(name))
                    pageHolder.txtProfPic.setText(name.substring(0, 1).toUpperCase());
            }
            // Same checkbox binding as the location rows: the state is set first, then a listener
            // that uses the holder's live adapter position.
            pageHolder.checkPage.setChecked(items.get(pageHolder.getAdapterPosition()).isChecked());
            pageHolder.checkPage.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (items.size() > 0 && pageHolder.getAdapterPosition() != -1) {
                    items.get(pageHolder.getAdapterPosition()).setChecked(isChecked);
                }
            });
            Utilities.getInstance().setFont(context, pageHolder.txtPageName, "fonts/Roboto-Regular.ttf");
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Page row holder. An image container and an initial-letter container share the avatar slot,
     * and the binder shows one of them at a time.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imgProfPic;
        TextView txtPageName, txtProfPic;
        CheckBox checkPage;
        RelativeLayout reltvImg, reltvTxt;

        ViewHolder(View view) {
            super(view);
            imgProfPic = view.findViewById(R.id.imgProfPic);
            txtPageName = view.findViewById(R.id.txtPageName);
            txtProfPic = view.findViewById(R.id.txtProfPic);
            checkPage = view.findViewById(R.id.checkPage);
            reltvImg = view.findViewById(R.id.reltvImg);
            reltvTxt = view.findViewById(R.id.reltvTxt);
            view.setOnClickListener(this);
        }

        /**
         * Forwards a tap on the whole row to the checkbox through performClick, which toggles it
         * and fires the binder's listener. A hidden checkbox leaves the row unresponsive.
         */
        @Override
        public void onClick(View view) {
            if (checkPage.getVisibility() == View.VISIBLE) {
                checkPage.performClick();
            }
        }
    }

    /**
     * Business location row holder; imgLock takes the checkbox's place when the binder finds the
     * location locked.
     */
    class ViewHolder0 extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView txtLocName, txtLocAreaName;
        CheckBox checkPage;
        ImageView imgLock;

        ViewHolder0(View itemView) {
            super(itemView);
            txtLocName = itemView.findViewById(R.id.txtLocName);
            txtLocAreaName = itemView.findViewById(R.id.txtLocAreaName);
            checkPage = itemView.findViewById(R.id.checkPage);
            imgLock = itemView.findViewById(R.id.imgLock);
            itemView.setOnClickListener(this);
        }

        /**
         * Same row tap forwarding as ViewHolder; a locked location's checkbox is GONE, so tapping
         * the row changes nothing.
         */
        @Override
        public void onClick(View v) {
            if (checkPage.getVisibility() == View.VISIBLE) {
                checkPage.performClick();
            }
        }
    }
}
