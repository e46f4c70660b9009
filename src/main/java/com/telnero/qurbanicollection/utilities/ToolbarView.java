/*
 * Sets up the activity's toolbar as its action bar, with a white title and a back arrow that calls
 * the activity's back handling. The constructor only stores its arguments. initializeView must run
 * after the activity's layout holding R.id.toolbar is set, because otherwise findViewById returns
 * null and the first toolbar call fails.
 */
package com.telnero.qurbanicollection.utilities;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.telnero.qurbanicollection.R;

public class ToolbarView {
    private String title;
    private boolean isOnBackPress;
    private AppCompatActivity activity;

    public ToolbarView(final String title, final boolean isOnBackPress, final AppCompatActivity activity) {
        this.title = title;
        this.isOnBackPress = isOnBackPress;
        this.activity = activity;
    }

    public void initializeView() {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The arrow icon and click listener are set whatever isOnBackPress is; the flag only
        // toggles the home/up display.
        toolbar.setNavigationIcon(R.drawable.baseline_arrow_back_white_36);
        activity.setSupportActionBar(toolbar);
        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(isOnBackPress);
            activity.getSupportActionBar().setHomeButtonEnabled(isOnBackPress);
            activity.getSupportActionBar().setDisplayShowHomeEnabled(isOnBackPress);
            // The action bar's own title is hidden, so the text comes from the toolbar title set
            // below.
            activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
            toolbar.setTitle(title);
            toolbar.setTitleTextColor(activity.getResources().getColor(R.color.white));
            toolbar.setSubtitle("");
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
    }
}
