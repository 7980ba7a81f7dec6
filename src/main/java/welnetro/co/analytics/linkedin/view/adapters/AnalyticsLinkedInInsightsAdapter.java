/*
 * Shows up to three LinkedIn analytics cards in a RecyclerView, built from a mixed list of model
 * objects. Each row's position is also its view type, so position 0 inflates the follower
 * demographics card, 1 the impression overview and 2 the engagement overview. Binding reads the
 * model at the matching fixed index of items and checks its class before filling text, icons and
 * colours. The demographics card holds a spinner of the categories that have data and a nested
 * list. Choosing a category copies up to five of its entries into a list that is handed to the
 * nested adapter.
 */
package welnetro.co.analytics.linkedin.view.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import welnetro.co.R;
import welnetro.co.analytics.linkedin.model.FollowerDemoGraphBean;
import welnetro.co.analytics.linkedin.model.LinkedInAnalyticsDemographBean;
import welnetro.co.analytics.linkedin.model.LinkedInAnalyticsImpressionBean;
import welnetro.co.analytics.linkedin.model.LinkedInAnalyticsPostBean;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.extras.utils.WrapContentLinearLayoutManager;
import welnetro.co.extras.view.adapters.CustomSpinnerAdapter;

/**
 * Extends the generic adapter over plain RecyclerView.ViewHolder so three unrelated holder classes
 * can share one adapter; each bind casts to the concrete holder made for the row's type.
 */
public class AnalyticsLinkedInInsightsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to load string and colour resources, to set fonts, and to build the nested spinner and
     * list adapters.
     */
    private final Context context;
    /**
     * Rows in position order. Indexes 0, 1 and 2 are read as the demographics, impression and
     * engagement models; an object of another class at one of those indexes leaves that card's
     * data unbound.
     */
    private final List<Object> items;
    /**
     * Labels of the demographic categories that have data, rebuilt on each bind of row 0. The
     * spinner adapter and the selection listener both read this same list instance, so a spinner
     * position maps directly to a label.
     */
    private List<String> demoGraphSpnrList;

    /**
     * Stores the caller's list reference without copying it; items are read by index at bind time.
     */
    public AnalyticsLinkedInInsightsAdapter(Context context, List<Object> items) {
        this.items = items;
        this.context = context;
        this.demoGraphSpnrList = new ArrayList<String>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder mholder = null;
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_linkedin_demograph, parent, false);
                return new ViewHolder0(view);
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_linkdn_imprsn_ovrvw, parent, false);
                return new ViewHolder1(view);
            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_linkdn_engmnt_overvw, parent, false);
                return new ViewHolder2(view);
            default:
                return mholder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Switches on the holder's view type, which equals its row, then reads items by fixed
        // index, so the position argument itself is not consulted.
        switch (holder.getItemViewType()) {
            case 0:
                final ViewHolder0 holder0 = (ViewHolder0) holder;
                // The card is filled only when the first item is a follower demographics model;
                // otherwise the holder keeps its inflated state, including its default fonts.
                if (items.get(0) instanceof LinkedInAnalyticsDemographBean.FollowerDemograph) {
                    Utilities.getInstance().setFont(context, holder0.txtDemographHd, "fonts/Roboto-Medium.ttf");
                    Utilities.getInstance().setFont(context, holder0.txtNoData, "fonts/Roboto-Regular.ttf");

                    // The field is cleared first because each bind appends to it; without the
                    // clear, rebinding row 0 would repeat every label in the spinner.
                    demoGraphSpnrList.clear();
                    // A category gets a label only when its list is non-null and non-empty, and
                    // labels are added in a fixed order: job function, countries, company size,
                    // seniority. For example, null countries and an empty company size list give
                    // just the two labels job function and seniority.
                    if (((LinkedInAnalyticsDemographBean.FollowerDemograph) items.get(0)).getJobFunction() != null &&
                            ((LinkedInAnalyticsDemographBean.FollowerDemograph) items.get(0)).getJobFunction().size() > 0) {
                        demoGraphSpnrList.add(context.getString(R.string.txtJobFunctn));
                    }
                    if (((LinkedInAnalyticsDemographBean.FollowerDemograph) items.get(0)).getCountries() != null &&
                            ((LinkedInAnalyticsDemographBean.FollowerDemograph) items.get(0)).getCountries().size() > 0) {
                        demoGraphSpnrList.add(context.getString(R.string.txtCountries));
                    }
                    if (((LinkedInAnalyticsDemographBean.FollowerDemograph) items.get(0)).getCompanySize() != null &&
                            ((LinkedInAnalyticsDemographBean.FollowerDemograph) items.get(0)).getCompanySize().size() > 0) {
                        demoGraphSpnrList.add(context.getString(R.string.txtCmpnySize));
                    }
                    if (((LinkedInAnalyticsDemographBean.FollowerDemograph) items.get(0)).getEmployeeSeniority() != null &&
                            ((LinkedInAnalyticsDemographBean.FollowerDemograph) items.get(0)).getEmployeeSeniority().size() > 0) {
                        demoGraphSpnrList.add(context.getString(R.string.txtEmpSenRty));
                    }

                    // With no category at all, the spinner box and nested list are hidden and the
                    // no-data text is shown. The else branch restores them, which matters when a
                    // holder is rebound with different data.
                    if(demoGraphSpnrList.size() == 0){
                        holder0.reltvSpnr.setVisibility(View.GONE);
                        holder0.recyclerView.setVisibility(View.GONE);
                        holder0.txtNoData.setVisibility(View.VISIBLE);
                    } else {
                        holder0.reltvSpnr.setVisibility(View.VISIBLE);
                        holder0.recyclerView.setVisibility(View.VISIBLE);
                        holder0.txtNoData.setVisibility(View.GONE);
                    }

                    // The spinner shows demoGraphSpnrList itself, so its positions line up with
                    // the labels compared in the listener below.
                    CustomSpinnerAdapter spnrAdptr = new CustomSpinnerAdapter(context, demoGraphSpnrList);
                    holder0.spnrSlct.setAdapter(spnrAdptr);

                    // A fresh, empty list and nested adapter are made on every bind. The listener
                    // closes over both, so selections fill only the adapter created for this bind.
                    final List<FollowerDemoGraphBean> demoGraphBeanList = new ArrayList<>();
                    final AnalyticsLinkedInDemographAdapter linkedInDemographAdapter = new AnalyticsLinkedInDemographAdapter(context, demoGraphBeanList);
                    WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                    holder0.recyclerView.setLayoutManager(linearLayoutManager);
                    holder0.recyclerView.setAdapter(linkedInDemographAdapter);

                    // Each category shows at most its first five entries
                    holder0.spnrSlct.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                            // Drops the previous selection's entries so the nested list holds only
                            // the newly chosen category.
                            if (demoGraphBeanList.size() > 0) {
                                demoGraphBeanList.clear();
                            }

                            // The category is found by comparing the selected label with the same
                            // string resources used to build the spinner list, so these four
                            // resource ids must stay in step with the ones above. A label that
                            // matches none of the branches leaves the list empty.
                            if (demoGraphSpnrList.get(position).equals(context.getString(R.string.txtJobFunctn))) {

                                // Copies exactly five entries when the list has five or more,
                                // otherwise all of them. A job function list of 8 gives its first
                                // 5; a list of 3 gives all 3. Each entry becomes a
                                // FollowerDemoGraphBean of its function name and total.
                                if (((LinkedInAnalyticsDemographBean.FollowerDemograph) items.get(0)).getJobFunction().size() >= 5) {

                                    for (int j = 0; j < 5; j++) {
                                        demoGraphBeanList.add(new FollowerDemoGraphBean(((LinkedInAnalyticsDemographBean.FollowerDemograph) items.get(0)).getJobFunction().get(j).getFunction(), ((LinkedInAnalyticsDemographBean.FollowerDemograph) items.get(0)).getJobFunction().get(j).getTotal()));
                                    }

                                } else {

                                    for (int j = 0; j < ((LinkedInAnalyticsDemographBean.FollowerDemograph) items.get(0)).getJobFunction().size(); j++) {
                                        demoGraphBeanList.add(new FollowerDemoGraphBean(((LinkedInAnalyticsDemographBean.FollowerDemograph) items.get(0)).getJobFunction().get(j).getFunction(), ((LinkedInAnalyticsDemographBean.FollowerDemograph) items.get(0)).getJobFunction().get(j).getTotal()));
                                    }

                                }

                            } else if (demoGraphSpnrList.get(position).equals(context.getString(R.string.txtCountries))) {

                                // Country entries carry a code that is upper-cased and passed to
                                // Utilities.getCountryName, so the row shows the returned name
                                // rather than the raw code, paired with the total. The same
                                // five-entry cap applies.
                                if (((LinkedInAnalyticsDemographBean.FollowerDemograph) items.get(0)).getCountries().size() >= 5) {

                                    for (int j = 0; j < 5; j++) {
                                        demoGraphBeanList.add(new FollowerDemoGraphBean(Utilities.getInstance().getCountryName(((LinkedInAnalyticsDemographBean.FollowerDemograph) items.get(0)).getCountries().get(j).getCountry().toUpperCase()), ((LinkedInAnalyticsDemographBean.FollowerDemograph) items.get(0)).getCountries().get(j).getTotal()));
                                    }

                                } else {

                                    for (int j = 0; j < ((LinkedInAnalyticsDemographBean.FollowerDemograph) items.get(0)).getCountries().size(); j++) {
                                        demoGraphBeanList.add(new FollowerDemoGraphBean(Utilities.getInstance().getCountryName(((LinkedInAnalyticsDemographBean.FollowerDemograph) items.get(0)).getCountries().get(j).getCountry().toUpperCase()), ((LinkedInAnalyticsDemographBean.FollowerDemograph) items.get(0)).getCountries().get(j).getTotal()));
                                    }

                                }

                            } else if (demoGraphSpnrList.get(position).equals(context.getString(R.string.txtCmpnySize))) {

                                // Company size entries are labelled by their range value, with the
                                // same five-entry cap.
                                if (((LinkedInAnalyticsDemographBean.FollowerDemograph) items.get(0)).getCompanySize().size() >= 5) {

                                    for (int j = 0; j < 5; j++) {
                                        demoGraphBeanList.add(new FollowerDemoGraphBean(((LinkedInAnalyticsDemographBean.FollowerDemograph) items.get(0)).getCompanySize().get(j).getRange(), ((LinkedInAnalyticsDemographBean.FollowerDemograph) items.get(0)).getCompanySize().get(j).getTotal()));
                                    }

                                } else {

                                    for (int j = 0; j < ((LinkedInAnalyticsDemographBean.FollowerDemograph) items.get(0)).getCompanySize().size(); j++) {
                                        demoGraphBeanList.add(new FollowerDemoGraphBean(((LinkedInAnalyticsDemographBean.FollowerDemograph) items.get(0)).getCompanySize().get(j).getRange(), ((LinkedInAnalyticsDemographBean.FollowerDemograph) items.get(0)).getCompanySize().get(j).getTotal()));
                                    }

                                }

                            } else if (demoGraphSpnrList.get(position).equals(context.getString(R.string.txtEmpSenRty))) {

                                // Seniority entries are labelled by their type value, with the
                                // same five-entry cap.
                                if (((LinkedInAnalyticsDemographBean.FollowerDemograph) items.get(0)).getEmployeeSeniority().size() >= 5) {

                                    for (int j = 0; j < 5; j++) {
                                        demoGraphBeanList.add(new FollowerDemoGraphBean(((LinkedInAnalyticsDemographBean.FollowerDemograph) items.get(0)).getEmployeeSeniority().get(j).getType(), ((LinkedInAnalyticsDemographBean.FollowerDemograph) items.get(0)).getEmployeeSeniority().get(j).getTotal()));
                                    }

                                } else {

                                    for (int j = 0; j < ((LinkedInAnalyticsDemographBean.FollowerDemograph) items.get(0)).getEmployeeSeniority().size(); j++) {
                                        demoGraphBeanList.add(new FollowerDemoGraphBean(((LinkedInAnalyticsDemographBean.FollowerDemograph) items.get(0)).getEmployeeSeniority().get(j).getType(), ((LinkedInAnalyticsDemographBean.FollowerDemograph) items.get(0)).getEmployeeSeniority().get(j).getTotal()));
                                    }

                                }
                            }

                            // Passes the refilled list to the nested adapter; it is the same
                            // instance the adapter was constructed with.
                            linkedInDemographAdapter.changeList(demoGraphBeanList);

                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });
                }
                break;
            case 1:
                ViewHolder1 holder1 = (ViewHolder1) holder;
                // The impression card is filled only when the second item is an impression
                // overview model. Each number, the overall percent and the seven weekday values,
                // is turned into text with String.valueOf.
                if (items.get(1) instanceof LinkedInAnalyticsImpressionBean.ImpressionOverview) {
                    holder1.txtPrcntImprsn.setText(String.valueOf(((LinkedInAnalyticsImpressionBean.ImpressionOverview) items.get(1)).getPercent()));
                    holder1.txtSunFans.setText(String.valueOf(((LinkedInAnalyticsImpressionBean.ImpressionOverview) items.get(1)).getSunday()));
                    holder1.txtMonFans.setText(String.valueOf(((LinkedInAnalyticsImpressionBean.ImpressionOverview) items.get(1)).getMonday()));
                    holder1.txtTueFans.setText(String.valueOf(((LinkedInAnalyticsImpressionBean.ImpressionOverview) items.get(1)).getTuesday()));
                    holder1.txtWedFans.setText(String.valueOf(((LinkedInAnalyticsImpressionBean.ImpressionOverview) items.get(1)).getWednesday()));
                    holder1.txtThuFans.setText(String.valueOf(((LinkedInAnalyticsImpressionBean.ImpressionOverview) items.get(1)).getThursday()));
                    holder1.txtFriFans.setText(String.valueOf(((LinkedInAnalyticsImpressionBean.ImpressionOverview) items.get(1)).getFriday()));
                    holder1.txtSatFans.setText(String.valueOf(((LinkedInAnalyticsImpressionBean.ImpressionOverview) items.get(1)).getSaturday()));

                    // Only a status exactly equal to "up" gives the up arrow and a green percent;
                    // any other value, "down" included, gives the down arrow and red.
                    if (((LinkedInAnalyticsImpressionBean.ImpressionOverview) items.get(1)).getStatus().equals("up")) {
                        holder1.imgImprsnStatus.setImageResource(R.drawable.ic_uparrow);
                        holder1.txtPrcntImprsn.setTextColor(context.getResources().getColor(R.color.green_up));
                    } else {
                        holder1.imgImprsnStatus.setImageResource(R.drawable.ic_downarrow);
                        holder1.txtPrcntImprsn.setTextColor(context.getResources().getColor(R.color.red_down));
                    }
                }

                // Fonts are set outside the class check, so the heading and labels get their
                // typefaces even when the model is absent. Values take the medium face and the
                // weekday labels take the regular one.
                Utilities.getInstance().setFont(context, holder1.txtImprsnOvrvwHd, "fonts/Roboto-Medium.ttf");
                Utilities.getInstance().setFont(context, holder1.txtPrcntImprsn, "fonts/Roboto-Medium.ttf");
                Utilities.getInstance().setFont(context, holder1.txtSunFans, "fonts/Roboto-Medium.ttf");
                Utilities.getInstance().setFont(context, holder1.txtMonFans, "fonts/Roboto-Medium.ttf");
                Utilities.getInstance().setFont(context, holder1.txtTueFans, "fonts/Roboto-Medium.ttf");
                Utilities.getInstance().setFont(context, holder1.txtWedFans, "fonts/Roboto-Medium.ttf");
                Utilities.getInstance().setFont(context, holder1.txtThuFans, "fonts/Roboto-Medium.ttf");
                Utilities.getInstance().setFont(context, holder1.txtFriFans, "fonts/Roboto-Medium.ttf");
                Utilities.getInstance().setFont(context, holder1.txtSatFans, "fonts/Roboto-Medium.ttf");

                Utilities.getInstance().setFont(context, holder1.txtImprsn, "fonts/Roboto-Regular.ttf");
                Utilities.getInstance().setFont(context, holder1.txtSun, "fonts/Roboto-Regular.ttf");
                Utilities.getInstance().setFont(context, holder1.txtMon, "fonts/Roboto-Regular.ttf");
                Utilities.getInstance().setFont(context, holder1.txtTue, "fonts/Roboto-Regular.ttf");
                Utilities.getInstance().setFont(context, holder1.txtWed, "fonts/Roboto-Regular.ttf");
                Utilities.getInstance().setFont(context, holder1.txtThu, "fonts/Roboto-Regular.ttf");
                Utilities.getInstance().setFont(context, holder1.txtFri, "fonts/Roboto-Regular.ttf");
                Utilities.getInstance().setFont(context, holder1.txtSat, "fonts/Roboto-Regular.ttf");
                break;
            case 2:
                ViewHolder2 holder2 = (ViewHolder2) holder;
                // The engagement card is filled only when the third item is an engagement overview
                // model. It shows the overall percent plus the count and percent for likes and for
                // comments.
                if (items.get(2) instanceof LinkedInAnalyticsPostBean.EngagementOverview) {
                        holder2.txtPrcntEngmnt.setText(String.valueOf(((LinkedInAnalyticsPostBean.EngagementOverview) items.get(2)).getPercent()));
                        holder2.txtNoLikes.setText(String.valueOf(((LinkedInAnalyticsPostBean.EngagementOverview) items.get(2)).getLikes().getCount()));
                        holder2.txtLikesPrcnt.setText(String.valueOf(((LinkedInAnalyticsPostBean.EngagementOverview) items.get(2)).getLikes().getPercent()));
                        holder2.txtNoComments.setText(String.valueOf(((LinkedInAnalyticsPostBean.EngagementOverview) items.get(2)).getComments().getCount()));
                        holder2.txtCmntsPrcnt.setText(String.valueOf(((LinkedInAnalyticsPostBean.EngagementOverview) items.get(2)).getComments().getPercent()));

                        // Three independent trend indicators follow. The overall one uses the
                        // plain arrows, and likes and comments use the thick arrows. Each is green
                        // only for a status of exactly "up".
                        if (((LinkedInAnalyticsPostBean.EngagementOverview) items.get(2)).getStatus().equals("up")) {
                            holder2.imgEngmntStatus.setImageResource(R.drawable.ic_uparrow);
                            holder2.txtPrcntEngmnt.setTextColor(context.getResources().getColor(R.color.green_up));
                        } else {
                            holder2.imgEngmntStatus.setImageResource(R.drawable.ic_downarrow);
                            holder2.txtPrcntEngmnt.setTextColor(context.getResources().getColor(R.color.red_down));
                        }

                        if (((LinkedInAnalyticsPostBean.EngagementOverview) items.get(2)).getLikes().getStatus().equals("up")) {
                            holder2.imgLikesStatus.setImageResource(R.drawable.ic_arrow_up_thick);
                            holder2.txtLikesPrcnt.setTextColor(context.getResources().getColor(R.color.green_up));
                        } else {
                            holder2.imgLikesStatus.setImageResource(R.drawable.ic_down_thick);
                            holder2.txtLikesPrcnt.setTextColor(context.getResources().getColor(R.color.red_down));
                        }

                        if (((LinkedInAnalyticsPostBean.EngagementOverview) items.get(2)).getComments().getStatus().equals("up")) {
                            holder2.imgCmntsStatus.setImageResource(R.drawable.ic_arrow_up_thick);
                            holder2.txtCmntsPrcnt.setTextColor(context.getResources().getColor(R.color.green_up));
                        } else {
                            holder2.imgCmntsStatus.setImageResource(R.drawable.ic_down_thick);
                            holder2.txtCmntsPrcnt.setTextColor(context.getResources().getColor(R.color.red_down));
                        }
                }

                // As in the impression card, fonts are applied whether or not the model matched.
                // Headline numbers take the medium face; labels and the likes and comments
                // percents take the regular one.
                Utilities.getInstance().setFont(context, holder2.txtEngmntOvervwHd, "fonts/Roboto-Medium.ttf");
                Utilities.getInstance().setFont(context, holder2.txtNoLikes, "fonts/Roboto-Medium.ttf");
                Utilities.getInstance().setFont(context, holder2.txtNoComments, "fonts/Roboto-Medium.ttf");
                Utilities.getInstance().setFont(context, holder2.txtPrcntEngmnt, "fonts/Roboto-Medium.ttf");
                Utilities.getInstance().setFont(context, holder2.txtTotlEngmnt, "fonts/Roboto-Regular.ttf");
                Utilities.getInstance().setFont(context, holder2.txtLikes, "fonts/Roboto-Regular.ttf");
                Utilities.getInstance().setFont(context, holder2.txtComments, "fonts/Roboto-Regular.ttf");
                Utilities.getInstance().setFont(context, holder2.txtLikesPrcnt, "fonts/Roboto-Regular.ttf");
                Utilities.getInstance().setFont(context, holder2.txtCmntsPrcnt, "fonts/Roboto-Regular.ttf");
                break;
        }
    }

    @Override
    public int getItemCount() {
        // One row per item; the code creates and binds layouts only for the first three positions.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each row its own view type, so a holder is never reused for
        // a different row. This is why the casts in onBindViewHolder always match the holder made
        // for that type.
        return position;
    }

    /**
     * Caches the demographics card's views: heading, no-data text, nested list, category spinner,
     * and the layout that wraps the spinner, which is hidden together with the list when no
     * category has data.
     */
    class ViewHolder0 extends RecyclerView.ViewHolder {
        TextView txtDemographHd, txtNoData;
        RecyclerView recyclerView;
        Spinner spnrSlct;
        RelativeLayout reltvSpnr;

        ViewHolder0(View view) {
            super(view);
            this.txtDemographHd = (TextView) view.findViewById(R.id.txtDemographHd);
            this.txtNoData = (TextView) view.findViewById(R.id.txtNoData);
            this.recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
            this.spnrSlct = (Spinner) view.findViewById(R.id.spnrSlct);
            this.reltvSpnr = (RelativeLayout) view.findViewById(R.id.reltvSpnr);
        }
    }

    /**
     * Caches the impression card's views. Each weekday has a label view and a value view; all are
     * looked up once here so binding avoids repeated findViewById calls.
     */
    class ViewHolder1 extends RecyclerView.ViewHolder {

        TextView txtImprsnOvrvwHd, txtPrcntImprsn, txtImprsn, txtSun, txtSunFans, txtMon, txtMonFans, txtTue, txtTueFans, txtWed, txtWedFans, txtThu, txtThuFans, txtFri, txtFriFans, txtSat, txtSatFans;
        ImageView imgImprsnStatus;

        ViewHolder1(View view) {
            super(view);
            this.txtImprsnOvrvwHd = (TextView) view.findViewById(R.id.txtImprsnOvrvwHd);
            this.txtPrcntImprsn = (TextView) view.findViewById(R.id.txtPrcntImprsn);
            this.imgImprsnStatus = (ImageView) view.findViewById(R.id.imgImprsnStatus);
            this.txtImprsn = (TextView) view.findViewById(R.id.txtImprsn);
            this.txtSun = (TextView) view.findViewById(R.id.txtSun);
            this.txtSunFans = (TextView) view.findViewById(R.id.txtSunFans);
            this.txtMon = (TextView) view.findViewById(R.id.txtMon);
            this.txtMonFans = (TextView) view.findViewById(R.id.txtMonFans);
            this.txtTue = (TextView) view.findViewById(R.id.txtTue);
            this.txtTueFans = (TextView) view.findViewById(R.id.txtTueFans);
            this.txtWed = (TextView) view.findViewById(R.id.txtWed);
            this.txtWedFans = (TextView) view.findViewById(R.id.txtWedFans);
            this.txtThu = (TextView) view.findViewById(R.id.txtThu);
            this.txtThuFans = (TextView) view.findViewById(R.id.txtThuFans);
            this.txtFri = (TextView) view.findViewById(R.id.txtFri);
            this.txtFriFans = (TextView) view.findViewById(R.id.txtFriFans);
            this.txtSat = (TextView) view.findViewById(R.id.txtSat);
            this.txtSatFans = (TextView) view.findViewById(R.id.txtSatFans);
        }
    }

    /**
     * Caches the engagement card's views: overall heading, percent and trend icon, plus a count,
     * label, percent and trend icon for likes and for comments.
     */
    class ViewHolder2 extends RecyclerView.ViewHolder {
        TextView txtEngmntOvervwHd, txtPrcntEngmnt, txtTotlEngmnt, txtNoLikes, txtLikes, txtLikesPrcnt, txtNoComments, txtComments, txtCmntsPrcnt;
        ImageView imgEngmntStatus, imgLikesStatus, imgCmntsStatus;

        ViewHolder2(View view) {
            super(view);
            this.txtEngmntOvervwHd = (TextView) view.findViewById(R.id.txtEngmntOvervwHd);
            this.txtPrcntEngmnt = (TextView) view.findViewById(R.id.txtPrcntEngmnt);
            this.imgEngmntStatus = (ImageView) view.findViewById(R.id.imgEngmntStatus);
            this.txtTotlEngmnt = (TextView) view.findViewById(R.id.txtTotlEngmnt);
            this.txtNoLikes = (TextView) view.findViewById(R.id.txtNoLikes);
            this.txtLikes = (TextView) view.findViewById(R.id.txtLikes);
            this.imgLikesStatus = (ImageView) view.findViewById(R.id.imgLikesStatus);
            this.txtLikesPrcnt = (TextView) view.findViewById(R.id.txtLikesPrcnt);
            this.txtNoComments = (TextView) view.findViewById(R.id.txtNoComments);
            this.txtComments = (TextView) view.findViewById(R.id.txtComments);
            this.imgCmntsStatus = (ImageView) view.findViewById(R.id.imgCmntsStatus);
            this.txtCmntsPrcnt = (TextView) view.findViewById(R.id.txtCmntsPrcnt);
        }
    }
}
