/*
 * Stand-in for the Google My Business API v4 client (com.google.api.services.mybusiness.v4), which no
 * registry serves: only what the app calls (Builder, accounts().list(), accounts().locations().list(name),
 * execute()), on google-api-client's base classes, which do the HTTP and JSON work.
 */
package com.google.api.services.mybusiness.v4;

import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient;
import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.util.Key;
import com.google.api.services.mybusiness.v4.model.ListAccountsResponse;
import com.google.api.services.mybusiness.v4.model.ListLocationsResponse;

public class MyBusiness extends AbstractGoogleJsonClient {

    public static final String DEFAULT_ROOT_URL = "https://mybusiness.googleapis.com/";
    public static final String DEFAULT_SERVICE_PATH = "";

    MyBusiness(Builder builder) {
        super(builder);
    }

    public Accounts accounts() {
        return new Accounts();
    }

    public class Accounts {

        /** GET v4/accounts: the accounts the signed-in user may manage. */
        public List list() {
            return new List();
        }

        public Locations locations() {
            return new Locations();
        }

        public class List extends MyBusinessRequest<ListAccountsResponse> {
            List() {
                super(MyBusiness.this, "GET", "v4/accounts", ListAccountsResponse.class);
            }
        }

        public class Locations {

            /** GET v4/{parent}/locations, parent being an account name ("accounts/{id}"). */
            public List list(String parent) {
                return new List(parent);
            }

            public class List extends MyBusinessRequest<ListLocationsResponse> {
                @Key
                private String parent;

                List(String parent) {
                    super(MyBusiness.this, "GET", "v4/{+parent}/locations", ListLocationsResponse.class);
                    this.parent = parent;
                }
            }
        }
    }

    static class MyBusinessRequest<T> extends AbstractGoogleJsonClientRequest<T> {
        MyBusinessRequest(MyBusiness client, String method, String uriTemplate, Class<T> responseClass) {
            // These list requests carry only the path; the library's list requests also take
            // paging parameters such as pageSize and pageToken, which cannot be set here.
            super(client, method, uriTemplate, null, responseClass);
        }
    }

    public static final class Builder extends AbstractGoogleJsonClient.Builder {

        public Builder(HttpTransport transport, JsonFactory jsonFactory, HttpRequestInitializer httpRequestInitializer) {
            // Google's host unless the app's server setting (welnetro.server) points it elsewhere
            super(transport, jsonFactory, welnetro.co.extras.utils.Utilities.serverUrl(DEFAULT_ROOT_URL), DEFAULT_SERVICE_PATH,
                    httpRequestInitializer, false);
        }

        @Override
        public MyBusiness build() {
            return new MyBusiness(this);
        }

        @Override
        public Builder setApplicationName(String applicationName) {
            return (Builder) super.setApplicationName(applicationName);
        }
    }
}
