/*
 * Shows an update prompt as an AlertDialog built from an inflated layout and filled from a
 * LatestUpdate. The constructor only stores its arguments. show() inflates the layout, lets init()
 * fill the text and attach the button handlers, then creates and shows the dialog. Both handlers
 * dismiss alertDialog, which is assigned after init() runs but before any click can arrive.
 */
package com.telnero.qurbanicollection.firebase;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.telnero.qurbanicollection.R;
import com.telnero.qurbanicollection.models.LatestUpdate;

public class AppVersionDailog {
    private static final String LOG_TAG = AppVersionDailog.class.getSimpleName();
    private Context mContext;
    private AlertDialog alertDialog;
    private TextView heading, description, version;
    private Button btnUpdate, btnLater;
    private String versionName, appUrl;
    private LatestUpdate update;


    public AppVersionDailog(Context context, String appUrl, String versionName, LatestUpdate update) {
        this.mContext = context;
        this.versionName = versionName;
        this.appUrl = appUrl;
        this.update = update;
    }

    /**
     * Calling this again builds a new dialog and replaces alertDialog, so the buttons of an
     * earlier dialog would dismiss the newer one.
     */
    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = li.inflate(R.layout.dailog_update_page, null);
        builder.setView(view);
        init(view);
        alertDialog = builder.create();
        alertDialog.show();
    }

    private void init(View view) {

        heading = view.findViewById(R.id.tv_heading);
        description = view.findViewById(R.id.tv_description);
        btnUpdate = view.findViewById(R.id.btn_update);
        btnLater = view.findViewById(R.id.btn_later);

        // update itself must be non-null; without an updates section the heading keeps the
        // layout's own text.
        if(update.getUpdates() != null){
            heading.setText(update.getUpdates().getHeading());
        }
        description.setText(shortDescription());
        btnLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The link comes from update.getAppUrl(), not from the appUrl given to the
                // constructor.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(update.getAppUrl()));
                mContext.startActivity(intent);
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Each line gets a trailing newline, so ["Fixes", "Speed"] gives "Fixes\nSpeed\n"; with no
     * updates section the result is an empty string.
     */
    private String shortDescription(){
        StringBuilder builder = new StringBuilder();
        if (update.getUpdates() == null) {
            return builder.toString();
        }
        for (String singleLine : update.getUpdates().getDescription()){
            builder.append(singleLine).append("\n");
        }
        return builder.toString();
    }

    /**
     * With versionName "2.0" this yields "New Version : 2.0" and "Current Version : 1.4" on two
     * lines; the current value is fixed text.
     */
    private String versionStatus() {
        return "New Version : " + versionName + "\nCurrent Version : 1.4";
    }

    private void showToast(String s) {
        Toast.makeText(mContext, s, Toast.LENGTH_SHORT).show();
    }

}
