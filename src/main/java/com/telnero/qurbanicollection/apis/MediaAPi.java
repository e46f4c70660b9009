/*
 * Loads the media items of one category page by page from MEDIA_URL and passes them to a
 * MediaResponable. When online, each requestToMediaApi call shows the progress bar, asks for the
 * current page with a page size of lenght + 20 for category parentId, and moves the page counter
 * forward. When offline, the listener gets a null list. A reply with a status other than 404 and
 * the message "SUCESS" is parsed into Program; its total row count and any non-empty list are
 * passed on. Every outcome hides the progress bar, and every outcome other than success shows a
 * toast.
 */
package com.telnero.qurbanicollection.apis;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.telnero.qurbanicollection.constants.Constants;
import com.telnero.qurbanicollection.interfaces.MediaResponable;
import com.telnero.qurbanicollection.models.AppListMediaResponse;
import com.telnero.qurbanicollection.models.Program;
import com.telnero.qurbanicollection.utilities.Common;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONObject;

public class MediaAPi {

    /**
     * page starts at 1, advances once per request and steps back when a request fails. totalSize
     * is replaced by the server's row count. lenght 0 gives a page size of 20.
     */
    private int parentId = 498, totalSize = 20, page = 1, lenght = 0;
    private Context mContext;
    private ProgressBar progressBar;
    private MediaResponable responable;
    private Gson gson;


    public MediaAPi(Context context, ProgressBar progressBar, MediaResponable responable) {
        this.mContext = context;
        this.progressBar = progressBar;
        this.responable = responable;

        gson = new Gson();
    }

    /**
     * For example, the first call asks for "?pn=1&ps=20&catids=498" and leaves page at 2.
     */
    public void requestToMediaApi() {

        if (Common.isOnline(mContext)) {
            showProgressBar();
            // The post-increment puts the current page into the URL and advances the counter
            // before the reply arrives.
            fatchProgram(getUrlProgram(page++, lenght + 20, parentId));
        } else {
            // A null list is how the listener learns that the device is offline.
            if (isResponsible())
                responable.getResponseList(null);
        }
    }

    private void fatchProgram(String url) {

        JsonObjectRequest request = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // A missing status or message throws a JSONException, which the catch reports
                    // as "Response Error".
                    int status = response.getInt("status");
                    String message = response.getString("message");

                    if (status != 404) {

                        // Only the exact string "SUCESS" counts as success; any other message
                        // shows "Response not found".
                        switch (message) {

                            case "SUCESS":
                                Program program = gson.fromJson(response.toString(), Program.class);
                                List<AppListMediaResponse> list = program.getAppListMediaResponses();

                                // The total is reported before the list, so the listener already
                                // knows it when the rows arrive.
                                totalSize = program.getTotalRows();
                                if (isResponsible())
                                    responable.getTotalRecord(totalSize);

                                // An empty page is only logged, and the listener gets no list
                                // call.
                                if (list.size() > 0) {
                                    if (isResponsible())
                                        responable.getResponseList(list);

                                    Log.e("PROGRAM", "list size = " + list.size());

                                } else {
                                    Log.e("PROGRAM", "list size  = 0" );
                                }

                                break;

                            default:
                                showToast("Response not found");
                                break;
                        }

                        hideProgressBar();

                    } else {
                        showToast("Response Fail");
                        hideProgressBar();
                    }

                } catch (Exception e) {
                    showToast("Response Error");
                    hideProgressBar();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The failed page is asked for again by the next request.
                page--;
                showToast("Api Error : " + error.getMessage());
                hideProgressBar();
            }
        });

        // The one attempt uses a 50000 ms (50 s) timeout; a failed attempt is shown on the main
        // thread and not retried.
        request.setRetryPolicy(new RetryPolicy() {
            @Override
            public void retry(VolleyError error) throws VolleyError {
                // retry runs on Volley's network thread, where a Toast cannot be shown directly.
                new Handler(Looper.getMainLooper()).post(() -> showToast(error.toString()));
                // Rethrowing sends the error to onErrorResponse, which steps the page counter back
                // and shows a second toast.
                throw error;
            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }

            @Override
            public int getCurrentTimeout() {
                return 50000;
            }
        });

        AppController.getInstance().addToRequestQueue(request);

    }

    private void showToast(String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
    }

    /**
     * The totalSize parameter is the page size and hides the field of the same name; for example,
     * page 2 yields MEDIA_URL + "?pn=2&ps=20&catids=498".
     */
    private String getUrlProgram(int pageNumber, int totalSize, int parentId) {
        return Constants.MEDIA_URL + Constants.MEDIA_URL_PREFEIX_1 + pageNumber +
                Constants.MEDIA_URL_PREFEIX_2 + totalSize +
                Constants.MEDIA_URL_PREFEIX_3 + parentId;
    }

    /**
     * A null progress bar is allowed and skipped here and in showProgressBar.
     */
    private void hideProgressBar() {
        if (progressBar != null)
            progressBar.setVisibility(View.GONE);
    }

    private void showProgressBar() {
        if (progressBar != null)
            progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Guards every listener call, so the class works without a listener.
     */
    private boolean isResponsible() {
        return responable != null;
    }


}
