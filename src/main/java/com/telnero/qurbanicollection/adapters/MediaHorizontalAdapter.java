/*
 * Shows a list of AppListMediaResponse rows as horizontal_item_media cards. Each card has the
 * name, duration, size and a thumbnail loaded with Picasso, plus share, favorite and whole-row
 * taps. The favorite icon is read from ClientDBManager on every bind and switched when tapped, and
 * the row is copied into a MediaItems record for storage. Sharing sends a plain-text ACTION_SEND
 * intent built from the item's name and media URL. Row taps go to the AdapterClickable callback
 * with the bound position.
 */
package com.telnero.qurbanicollection.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.telnero.qurbanicollection.R;
import com.telnero.qurbanicollection.databases.ClientDBManager;
import com.telnero.qurbanicollection.interfaces.AdapterClickable;
import com.telnero.qurbanicollection.models.AppListMediaResponse;
import com.telnero.qurbanicollection.models.MediaItems;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MediaHorizontalAdapter extends RecyclerView.Adapter<MediaHorizontalAdapter.ViewHolder> {

    private Context mContext;
    /**
     * May be null, in which case getItemCount reports 0 and no rows are bound.
     */
    private List<AppListMediaResponse> mediaItems;
    /**
     * May be null; row taps are then ignored.
     */
    private AdapterClickable onClick;

    public MediaHorizontalAdapter(Context context, List<AppListMediaResponse> mediaItems, AdapterClickable onClick) {
        this.mContext = context;
        this.mediaItems = mediaItems;
        this.onClick = onClick;
    }

    @Override
    public MediaHorizontalAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is not attached here (attachToRoot false) because RecyclerView attaches it
        // itself; the parent is passed only so layout params are taken from it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.horizontal_item_media, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MediaHorizontalAdapter.ViewHolder holder, final int position) {

        final AppListMediaResponse mediaResponse = mediaItems.get(position);
        holder.nameText.setText(mediaResponse.getNameInRoman());
        // String concatenation hands setText a CharSequence, so a numeric value is shown as text
        // and not taken as a resource id.
        holder.durationText.setText(mediaResponse.getDuration() + "");
        holder.sizeText.setText("" + mediaResponse.getFileSize());

        // Loading into a recycled ImageView replaces Picasso's earlier request for that view; the
        // loading drawable shows until the image arrives.
        Picasso
                .with(mContext)
                .load(mediaResponse.getThumbnailUrl())
                .placeholder(R.drawable.loading)
                .into(holder.img_thumbnail);

        holder.img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareMediaLink(mediaResponse.getNameInRoman(), mediaResponse.getMediaUrl());
            }
        });

        // The icon is read from the database on every bind, so a recycled view never keeps the
        // icon of the item it showed before.
        holder.img_favorite.setImageResource(ClientDBManager.getInstance(mContext).isFavoriteMedia(mediaResponse.getId()) ? R.drawable.fav : R.drawable.unfav);
        holder.img_favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doFavorite(mediaResponse, holder.img_favorite);
            }
        });

        holder.layoutClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position is the value captured when this row was bound.
                if (onClick != null)
                    onClick.onItemClick(position);
            }
        });
    }


    @Override
    public int getItemCount() {
        return mediaItems != null ? mediaItems.size() : 0;
    }

    /**
     * Looks up each child view once per inflated item. It registers itself as the click listener
     * for the whole item view, but its onClick does nothing; row taps are handled through
     * layoutClick instead.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView nameText, sizeText, durationText;
        ImageView img_thumbnail, img_share, img_favorite, img_delete, btnPlay;
        LinearLayout layoutClick;

        ViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_name);
            sizeText = itemView.findViewById(R.id.tv_size);
            durationText = itemView.findViewById(R.id.tv_duration);
            img_thumbnail = itemView.findViewById(R.id.media_img);
            img_share = itemView.findViewById(R.id.share_click);
            img_favorite = itemView.findViewById(R.id.fav_click);
            img_delete = itemView.findViewById(R.id.del_click);
            btnPlay = itemView.findViewById(R.id.btn_play);
            layoutClick = itemView.findViewById(R.id.layoutClick);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
        }

    }

    private void shareMediaLink(String title, String urlString) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        // Needed because mContext need not be an Activity, and starting an activity from a
        // non-Activity context requires a new task.
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The shared text puts the title, a fixed line and the URL on three separate lines.
        sendIntent.putExtra(Intent.EXTRA_TEXT, title + "\nAn Inspiring Video of Roohani Elaj  \n" + urlString);
        mContext.startActivity(sendIntent);
    }

    private void doFavorite(AppListMediaResponse mediaResponse, final ImageView imageView) {
        ClientDBManager db = ClientDBManager.getInstance(mContext);
        // The icon is chosen from the state before the toggle, as in FatawaDetailActivity.
        imageView.setImageResource(db.isFavoriteMedia(mediaResponse.getId()) ? R.drawable.unfav : R.drawable.fav);
        // The database receives a full MediaItems copy of the row, not just its id.
        db.doFavoriteMedia(setMediaRecord(mediaResponse));
    }

    /**
     * Copies id, name, thumbnail, URL, duration and size one to one, with type always set to 0.
     */
    private MediaItems setMediaRecord(AppListMediaResponse mediaResponse) {
        MediaItems item = new MediaItems();
        item.setMediaId(mediaResponse.getId());
        item.setName(mediaResponse.getNameInRoman());
        item.setThumbnail(mediaResponse.getThumbnailUrl());
        item.setUrl(mediaResponse.getMediaUrl());
        item.setDuration(mediaResponse.getDuration());
        item.setSize(mediaResponse.getFileSize());
        item.setType(0);
        return item;
    }

    private void showToast(String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
    }

}
