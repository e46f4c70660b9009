/*
 * Fetches books changed since the sync date stored in BookDBManager and writes each one into that
 * database. requestForBooklets appends the stored date to URL_BOOK_DATA, parses the JSON reply
 * into BookletsResponse with Gson, passes every Book to bookRespons and then closes the database.
 * The database is also closed when parsing fails. Network errors are only logged. The request goes
 * through the shared AppController queue with a custom retry policy.
 */
package com.telnero.qurbanicollection.apis;

import android.content.Context;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.telnero.qurbanicollection.constants.Constants;
import com.telnero.qurbanicollection.databases.BookDBManager;
import com.telnero.qurbanicollection.models.Book;
import com.telnero.qurbanicollection.models.BookletsResponse;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONObject;

public class BookAPi {

    private Context mContext;
    private BookDBManager db;
    private Gson gson;

    public BookAPi(Context context) {
        this.mContext = context;
        db = BookDBManager.getInstance(context);
        gson = new Gson();
    }

    public void requestForBooklets() {
        // URL_BOOK_DATA ends in "sync_datatime=", so the stored date becomes that query value.
        String url = Constants.URL_BOOK_DATA + db.getSyncDateAllBooks();
        JsonObjectRequest request = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {

                    BookletsResponse bookletResponse = gson.fromJson(response.toString(), BookletsResponse.class);
                    List<Book> list = bookletResponse.getBooks();
                    // A missing books list throws here and lands in the catch, which still closes
                    // the database.
                    Log.e("BOOK_API", "List size : " + list.size());

                    for (int i = 0; i < list.size(); i++) {
                        // The row id returned by bookRespons is only logged.
                        long result = db.bookRespons(list.get(i));
                        Log.e("BOOK_API", "Book id is " + list.get(i).getId() + " insert at " + result);
                    }
                    db.closeDB();
                } catch (Exception e) {
                    e.printStackTrace();
                    db.closeDB();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("BOOK_API", "Project Error: " + error.getMessage());
            }
        });
        requestParamToVolley(request);
    }

    private void requestParamToVolley(JsonObjectRequest request) {

        // The one attempt uses a 50000 ms (50 s) timeout; a failed attempt is not retried.
        request.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                // Rethrowing ends the attempt, so Volley hands the error to onErrorResponse.
                throw error;
            }
        });
        AppController.getInstance().addToRequestQueue(request);
    }

}
