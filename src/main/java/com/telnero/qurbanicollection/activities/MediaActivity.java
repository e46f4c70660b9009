package com.telnero.qurbanicollection.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnero.qurbanicollection.R;
import com.telnero.qurbanicollection.adapters.MediaAdapter;
import com.telnero.qurbanicollection.apis.MediaAPi;
import com.telnero.qurbanicollection.interfaces.AdapterClickable;
import com.telnero.qurbanicollection.interfaces.MediaResponable;
import com.telnero.qurbanicollection.models.AppListMediaResponse;
import com.telnero.qurbanicollection.utilities.ToolbarView;

import java.util.ArrayList;
import java.util.List;

/**
 * Full vertical media list that requests another page as the user nears the end of what is loaded.
 */
public class MediaActivity extends AppCompatActivity implements MediaResponable {

    private List<AppListMediaResponse> programList; //Product list contain complete services

    private MediaAdapter mAdapter;
    private AppListMediaResponse program;
    /**
     * Set by getTotalRecord. It stays 0 until a count arrives, so no further pages are requested
     * before then.
     */
    private int totalSize = 0;

    private TextView no_data; //incase of empty product list tex view to show the message
    private ProgressBar progressBar; //progress bar
    private RecyclerView recyclerViewMedia;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_media);

        ToolbarView toolbarView = new ToolbarView("Media", true, this);
        toolbarView.initializeView();

        programList = new ArrayList<>();
        recyclerViewMedia = findViewById(R.id.rcy_media);
        no_data = findViewById(R.id.noDataTextView);
        progressBar = findViewById(R.id.progress_Bar);

        // Final because the scroll listener below reuses this instance for later pages.
        final MediaAPi mediaAPi= new MediaAPi(getApplicationContext(), progressBar, this);
        recyclerViewMedia.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        mAdapter = new MediaAdapter(getApplicationContext(), programList, new AdapterClickable() {
            @Override
            public void onItemClick(int position) {
                program = programList.get(position);
                // Adding product list and position into program detail activity
                AppListMediaResponse.getInstance().setCompleteModel(programList);
                AppListMediaResponse.getInstance().setModel(program);
                startMediaActivity();
            }
        });

        recyclerViewMedia.setHasFixedSize(false);
        // With nested scrolling off, the list does not pass its scroll to a scrolling parent.
        recyclerViewMedia.setNestedScrollingEnabled(false);
        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        recyclerViewMedia.setItemAnimator(itemAnimator);
        recyclerViewMedia.setAdapter(mAdapter);
        // The first request is sent after the adapter is attached, so the first response has a
        // list to fill.
        mediaAPi.requestToMediaApi();
        recyclerViewMedia.addOnScrollListener(new RecyclerView.OnScrollListener() {
            /**
             * Callback method to be invoked when the RecyclerView has been
             * scrolled. This will be called after the scroll has completed.
             * <p>
             * This callback will also be called if visible item range
             * changes after a layout calculation. In that case, dx and dy
             * will be 0.
             *
             * @param recyclerView The RecyclerView which scrolled.
             * @param dx           The amount of horizontal scroll.
             * @param dy           The amount of vertical scroll.
             */
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // The cast throws if the layout manager is ever replaced by one that is not a
                // LinearLayoutManager.
                LinearLayoutManager llm= LinearLayoutManager.class.cast(recyclerView.getLayoutManager());

                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                int i_total = adapter.getItemCount();

                // True within 5 rows of the end. For example, with 20 items and last visible
                // position 15, 15 + 5 = 20 >= 20.
                boolean HasReachedBottom = (llm.findLastVisibleItemPosition() + 5) >= i_total;

                // A reported total of 20 or less never triggers another request. No page is asked
                // for once the reported total is loaded, nor while MediaAPi shows its progress bar
                // for a request in flight.
                if (i_total > 0 && HasReachedBottom && totalSize > 20 && i_total < totalSize
                        && progressBar.getVisibility() != View.VISIBLE) {
                    mediaAPi.requestToMediaApi();
                }
            }
        });
    }

    private void startMediaActivity() {
        Intent intent = new Intent(getApplicationContext(), MediaDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }
    @Override
    public void getResponseList(List<AppListMediaResponse> responseList) {
        if (responseList != null) {
            if (responseList.size() > 0) {
                // Each page is appended to the list the adapter already holds.
                programList.addAll(responseList);
                mAdapter.notifyDataSetChanged();
                no_data.setVisibility(View.GONE);
                recyclerViewMedia.setVisibility(View.VISIBLE);
            } else if (programList.isEmpty()) {
                // An empty or null page shows the no-data text only while no earlier page is in
                // programList.
                no_data.setVisibility(View.VISIBLE);
                recyclerViewMedia.setVisibility(View.GONE);
            }
        } else if (programList.isEmpty()) {
            no_data.setVisibility(View.VISIBLE);
            recyclerViewMedia.setVisibility(View.GONE);
        }
    }

    @Override
    public void statusMessage(String message) {
    }


    @Override
    public void getTotalRecord(int totalCount) {
        totalSize = totalCount;
    }

}
