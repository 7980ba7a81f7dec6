/*
 * Sign-up screen: it reads a name, an email and a password, checks them in a fixed order, and
 * sends a SignUpRequestBean through SignUpPresenter. The presenter reports back through the
 * ApiResponseHandler callbacks on this activity. One progress dialog is shown before each request
 * and dismissed in both onApiSuccess and onApiFailure, so the two callbacks must stay paired with
 * every registerUser call. A 2xx reply opens MainActivity and closes this screen; any other
 * outcome leaves the form as it was and shows a toast.
 */
package welnetro.co.authentication.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.MaterialDialog;

import retrofit2.Response;
import welnetro.co.MyApplication;
import welnetro.co.R;
import welnetro.co.authentication.model.LoginResponseBean;
import welnetro.co.authentication.model.SignUpRequestBean;
import welnetro.co.authentication.presenter.SignUpPresenter;
import welnetro.co.extras.utils.FieldValidator;
import welnetro.co.extras.utils.LocaleManager;
import welnetro.co.extras.utils.SharedPreferencesHelper;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.interfc.ApiResponseHandler;

/**
 * Sign-up screen (auth/signup). The new user's token goes to MainActivity, which signs the user in
 * as after a sign-in.
 */
public class SignUpActivity extends AppCompatActivity implements View.OnClickListener, ApiResponseHandler {

    EditText edtFullName, edtEmail, edtPassword;
    Button btnSignUp;
    TextView txtLogin, txtSignUpHd;
    MaterialDialog dialog;
    SignUpPresenter signUpPresenter;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped before the activity uses it, so every getString call and
        // inflated layout below resolves in the language LocaleManager selects.
        super.attachBaseContext(LocaleManager.setLocale(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);

        edtFullName = findViewById(R.id.edtFullName);
        edtEmail = findViewById(R.id.edtEmail);
        edtPassword = findViewById(R.id.edtPassword);
        btnSignUp = findViewById(R.id.btnSignUp);
        txtLogin = findViewById(R.id.txtLogin);
        txtSignUpHd = findViewById(R.id.txtSignUpHd);

        // The custom font is applied only to the heading and the sign-up button; the other views
        // keep the layout's font.
        Utilities.getInstance().setFont(this, txtSignUpHd, "fonts/Roboto-Medium.ttf");
        Utilities.getInstance().setFont(this, btnSignUp, "fonts/Roboto-Medium.ttf");

        btnSignUp.setOnClickListener(this);
        txtLogin.setOnClickListener(this);

        // The dialog is built once and reused on every attempt; showDialog and dismissDialog only
        // toggle it.
        dialog = Utilities.getInstance().initDialog(this, getString(R.string.progress_wait));
        signUpPresenter = new SignUpPresenter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSignUp:
                // Name and email are trimmed but the password is not, so leading or trailing
                // spaces count as password characters.
                String fullName = edtFullName.getText().toString().trim();
                String email = edtEmail.getText().toString().trim();
                String password = edtPassword.getText().toString();
                // The checks stop at the first failure, so each tap shows at most one toast; for
                // example, a bad email with no network shows only the email toast and sends
                // nothing.
                if (!FieldValidator.isValidFullName(fullName)) {
                    Utilities.getInstance().showToast(this, getString(R.string.toast_valid_name));
                } else if (!FieldValidator.isValidEmail(email)) {
                    Utilities.getInstance().showToast(this, getString(R.string.toast_valid_email));
                } else if (!FieldValidator.isValidPassowrd(password)) {
                    Utilities.getInstance().showToast(this, getString(R.string.toast_valid_password));
                } else if (!Utilities.getInstance().isInternetConnected(this)) {
                    Utilities.getInstance().showToast(this, getString(R.string.toast_no_internet));
                } else {
                    SignUpRequestBean signUpRequestBean = new SignUpRequestBean();
                    signUpRequestBean.setFullName(fullName);
                    signUpRequestBean.setEmail(email);
                    signUpRequestBean.setPassword(password);
                    // These two values are the same on every request sent from this screen; only
                    // name, email, password and language come from the user.
                    signUpRequestBean.setMembershipId(1);
                    signUpRequestBean.setSignupFrom("email");
                    // Language comes from the LANGUAGE preference and falls back to "en" when it
                    // was never stored.
                    signUpRequestBean.setDefaultLanguage(SharedPreferencesHelper.getPreferences("LANGUAGE", "en", MyApplication.sharedPreferences1));
                    // The dialog is shown before the call so that it is already visible if the
                    // presenter answers quickly; both callbacks dismiss it.
                    Utilities.getInstance().showDialog(dialog);
                    signUpPresenter.registerUser(this, getString(R.string.client_id), signUpRequestBean);
                }
                break;
            case R.id.txtLogin:
                // The login link sends no request and starts no screen; it only closes this one.
                finish();
                break;
        }
    }

    @Override
    public void onApiSuccess(Response response) {
        Utilities.getInstance().dismissDialog(dialog, this);
        // isSuccessful is true only for HTTP 2xx codes, and only then is the body cast to
        // LoginResponseBean and read for the token.
        if (response.isSuccessful()) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("api_token", ((LoginResponseBean) response.body()).getResponse().getApiToken());
            startActivity(intent);
            // Finishing removes sign-up from the back stack, so Back from MainActivity does not
            // return to the filled form.
            finish();
        } else {
            // For non-2xx replies the toast text comes from Utilities.getErrorMessage, which reads
            // it from the response.
            Utilities.getInstance().showToast(this, Utilities.getInstance().getErrorMessage(this, response));
        }
    }

    @Override
    public void onApiFailure(Throwable t) {
        // This path covers calls that got no HTTP reply at all; every cause shows the same generic
        // toast.
        Utilities.getInstance().dismissDialog(dialog, this);
        Utilities.getInstance().showToast(this, getString(R.string.toast_websrvc_fail));
    }
}
