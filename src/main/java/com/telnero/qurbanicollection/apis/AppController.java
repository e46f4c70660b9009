package com.telnero.qurbanicollection.apis;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.telnero.qurbanicollection.constants.Constants;

/**
 * The application: holds the one Volley queue that MediaAPi and BookAPi send through.
 * <p>
 * When the system property {@value #SERVICES_URL} names a base address (e.g. a stand-in on this
 * machine), requests for the services under Constants.URL go there instead.
 */
public class AppController extends Application {

    public static final String SERVICES_URL = "qurbani.services.url";

    private static AppController instance;
    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static synchronized AppController getInstance() {
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this, new HurlStack(url -> {
                String base = System.getProperty(SERVICES_URL);
                return base != null && url.startsWith(Constants.URL) ? base + url.substring(Constants.URL.length()) : url;
            }));
        }
        requestQueue.add(request);
    }
}
