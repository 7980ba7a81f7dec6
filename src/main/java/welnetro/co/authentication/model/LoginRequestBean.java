/*
 * Write-only request body: the two setters fill email and password, and Gson reads the fields
 * directly when serialising, so no getters are needed.
 */
package welnetro.co.authentication.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of POST auth/login.
 */
public class LoginRequestBean {

    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("password")
    @Expose
    private String password;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
