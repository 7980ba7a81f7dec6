/*
 * Lists the Google My Business accounts held in AppConstants.googleMyBusinessAcntsList and, when
 * the adapter reports one selected, loads that account's locations and hands them to
 * ConnectSocialMediaFragment. The host activity is captured in onAttach and cleared in onDetach,
 * and the view setup, the listener callback and the progress dialog all depend on it. The toolbar
 * views belong to the activity rather than this layout and are reconfigured here for this screen.
 * The arguments Bundle carries the profile access token that authorises the location request; the
 * same Bundle is extended with the selected page id and passed on.
 */
package welnetro.co.accounts.view.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.api.client.googleapis.auth.oauth2.GoogleCredential;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.mybusiness.v4.MyBusiness;
import com.google.api.services.mybusiness.v4.model.ListLocationsResponse;
import com.google.api.services.mybusiness.v4.model.Location;

import java.io.IOException;

import welnetro.co.R;
import welnetro.co.accounts.model.ConnectSocialMediaBean;
import welnetro.co.accounts.view.adapters.ConnectGoogleMyBusinessAcntsAdapter;
import welnetro.co.extras.utils.AppConstants;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.extras.utils.WrapContentLinearLayoutManager;
import welnetro.co.interfc.GoogleMyBusinessAccountListener;

/**
 * Fragment to show list of Google my business accounts to connect with user selected account
 */
public class ConnectGoogleMyBusinessAcntFragment extends Fragment implements GoogleMyBusinessAccountListener {

    /**
     * Set in onAttach and null after onDetach.
     */
    private Activity activity;
    private RecyclerView recyclerView;
    private TextView txtToolbar;
    private ImageButton imgMenu, imgFilter;
    /**
     * The fragment's arguments, reused and modified when navigating onward.
     */
    private Bundle bundle;
    /**
     * Progress dialog shown while locations are being loaded.
     */
    private MaterialDialog dialog;

    public ConnectGoogleMyBusinessAcntFragment(){

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings,container,false);
        Utilities.getInstance().firebaseScreenAnalytics(activity, "Connect Page Screen");
        initViews(view);
        setFonts();
        // Created here because it needs the attached activity; it is shown only while locations
        // load.
        dialog = Utilities.getInstance().initDialog(activity, activity.getString(R.string.progress_wait));
        bundle = getArguments();

        // The toolbar is shared with the activity, so the menu and filter buttons are hidden and
        // the title is replaced for this screen.
        imgMenu.setVisibility(View.GONE);
        imgFilter.setVisibility(View.GONE);
        txtToolbar.setText(R.string.txtGoglLocation);
        txtToolbar.setCompoundDrawablesWithIntrinsicBounds(null, null,null,null);
        // An empty listener replaces whatever click handling the shared title had.
        txtToolbar.setOnClickListener(view12 -> { });

        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false));
        recyclerView.addItemDecoration(new DividerItemDecoration(activity,DividerItemDecoration.VERTICAL));

        // Passes this fragment as the listener, so tapping a row calls
        // onGoogleMyBusinessAcntSelected with that account's name.
        ConnectGoogleMyBusinessAcntsAdapter connectPageAdapter = new ConnectGoogleMyBusinessAcntsAdapter(activity,AppConstants.googleMyBusinessAcntsList,this);
        recyclerView.setAdapter(connectPageAdapter);
        return view;
    }

    // Method to initialize Views
    private void initViews(View view){
        // Toolbar views are looked up on the activity, while the RecyclerView comes from this
        // fragment's own layout.
        txtToolbar = activity.findViewById(R.id.txtToolbar);
        imgMenu = activity.findViewById(R.id.imgMenu);
        imgFilter = activity.findViewById(R.id.imgFilter);
        recyclerView = view.findViewById(R.id.recyclerView);
    }

    private void setFonts(){
        Utilities.getInstance().setFont(activity, txtToolbar, "fonts/Roboto-Regular.ttf");
    }

    // On selecting one of the Google my business accounts, loads its locations from the Google My Business API, then
    // navigates to ConnectSocialMediaFragment for selecting among them
    @Override
    public void onGoogleMyBusinessAcntSelected(String acntName) {
        Utilities.getInstance().showDialog(dialog);
        try {

            // Builds a My Business client authorised with the access token from the arguments;
            // execute() below performs the request synchronously and returns the parsed response.
            NetHttpTransport HTTP_TRANSPORT = new NetHttpTransport();
            JacksonFactory JSON_FACTORY = new JacksonFactory();
            GoogleCredential credential = new GoogleCredential().setAccessToken(bundle.getString("profile_access_token"));

            MyBusiness myBusiness = new MyBusiness.Builder(HTTP_TRANSPORT, JSON_FACTORY, credential)
                    .setApplicationName(activity.getString(R.string.app_name)).build();

            ListLocationsResponse listLocationsResponse = myBusiness.accounts().locations().list(acntName).execute();

            // Earlier results are cleared before any new locations are added, even when this
            // lookup returns none.
            if (AppConstants.socialMediaAccountList.size() > 0) {
                AppConstants.socialMediaAccountList.clear();
            }

            // Each location is wrapped as not selected (false) for the next screen's list.
            if (listLocationsResponse.getLocations()!=null && listLocationsResponse.getLocations().size()>0) {
                Utilities.getInstance().dismissDialog(dialog, activity);
                for (Location loc : listLocationsResponse.getLocations()) {
                    ConnectSocialMediaBean socialMediaAccount = new ConnectSocialMediaBean(loc,false);
                    AppConstants.socialMediaAccountList.add(socialMediaAccount);
                }

                // These puts write back values already in the bundle under the same keys, leaving
                // them unchanged.
                bundle.putString("access_secret", bundle.getString("access_secret"));
                bundle.putString("profile_access_token", bundle.getString("profile_access_token"));
                bundle.putInt("account_id", bundle.getInt("account_id"));
                bundle.putString("expire_header", bundle.getString("expire_header"));
                bundle.putString("profile_unique_id", bundle.getString("profile_unique_id"));
                // Keeps the part after the last "accounts/" (9 characters); for example,
                // "accounts/123" gives "123".
                bundle.putString("page_id", acntName.substring(acntName.lastIndexOf("accounts/")+9));
                bundle.putString("header", activity.getString(R.string.txtGoglLocation));
                // Replaces the content of R.id.container with the location picker, passing it the
                // same bundle.
                Utilities.getInstance().replaceFragment(activity, R.id.container, new ConnectSocialMediaFragment(), bundle, "connect_my_business", null);
            } else {
                Utilities.getInstance().dismissDialog(dialog, activity);
                Utilities.getInstance().showToast(activity, activity.getString(R.string.txtNoLocations));
            }
        } catch (IOException ex) {
            Utilities.getInstance().dismissDialog(dialog, activity);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity=null;
    }
}
