/*
 * Shows AppListMediaResponse entries in rcy_item_media rows with name, duration, size and a
 * Picasso thumbnail, plus share and favorite buttons. Favorite state is kept in ClientDBManager:
 * each bind reads it to pick the icon, and a tap on the icon updates the icon and then writes a
 * MediaItems record built by setMediaRecord. Share starts an ACTION_SEND with the entry's name and
 * URL. Taps on layoutClick report the row index to an optional AdapterClickable.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telnero.qurbanicollection.R;
import com.telnero.qurbanicollection.databases.ClientDBManager;
import com.telnero.qurbanicollection.interfaces.AdapterClickable;
import com.telnero.qurbanicollection.models.AppListMediaResponse;
import com.telnero.qurbanicollection.models.MediaItems;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.ViewHolder> {

    private Context mContext;
    private List<AppListMediaResponse> mediaItems;
    private AdapterClickable onClick;

    public MediaAdapter(Context mContext, List<AppListMediaResponse> mediaItems, AdapterClickable onClick) {
        this.mContext = mContext;
        this.mediaItems = mediaItems;
        this.onClick = onClick;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.rcy_item_media, parent, false);
        return new ViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        // Final so the share and favorite listeners below can capture the entry bound to this row.
        final AppListMediaResponse mediaResponse = mediaItems.get(position);

        holder.nameText.setText(mediaResponse.getNameInRoman());
        // The string concatenation turns the value into text, so a numeric duration such as 42
        // shows as "42". Passed as a raw int, it would go to the setText(int) overload, which
        // expects a string resource id.
        holder.durationText.setText(""+mediaResponse.getDuration());
        holder.sizeText.setText(""+mediaResponse.getFileSize());

        Picasso.with(mContext)
                .load(mediaResponse.getThumbnailUrl())
                .placeholder(R.drawable.loading)
                .into(holder.img_thumbnail);

        // Share sends this entry's Roman name and media URL, captured at bind time.
        holder.img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareMediaLink(mediaResponse.getNameInRoman(), mediaResponse.getMediaUrl());
            }
        });

        // The database is queried on every bind, so a recycled holder shows the favorite state of
        // the entry it now holds rather than the one it held before.
        holder.img_favorite.setImageResource(ClientDBManager.getInstance(mContext).isFavoriteMedia(mediaResponse.getId()) ? R.drawable.fav : R.drawable.unfav);
        holder.img_favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder's icon is passed in so doFavorite can change it directly, without a
                // rebind.
                doFavorite(mediaResponse, holder.img_favorite);
            }
        });

        holder.layoutClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other adapters, a null listener is allowed here, and a tap then does
                // nothing.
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
     * Builds a text/plain ACTION_SEND whose text has the name on the first line, a fixed caption
     * on the second and the URL last.
     */
    private void shareMediaLink(String mediaName, String url) {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a Context that
        // is not an Activity, such as the application context. Without it, that call throws.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra(Intent.EXTRA_TEXT, mediaName+"\nAn Inspiring Video of Roohani Elaj  \n"+url);
        mContext.startActivity(i);
    }

    /**
     * Reads the current favorite state and sets the icon before passing a freshly built record to
     * doFavoriteMedia.
     */
    private void doFavorite(AppListMediaResponse mediaResponse, ImageView imageView) {
        ClientDBManager db = ClientDBManager.getInstance(mContext);
        // The icon is chosen from the state before the toggle, as in FatawaDetailActivity.
        imageView.setImageResource(db.isFavoriteMedia(mediaResponse.getId()) ? R.drawable.unfav : R.drawable.fav);
        db.doFavoriteMedia(setMediaRecord(mediaResponse));
    }

    /**
     * Copies the id, Roman name, thumbnail URL, media URL, duration and file size from the
     * response into a new MediaItems. The type is set to 0 for every record built here.
     */
    private MediaItems setMediaRecord(AppListMediaResponse mediaResponse) {
        MediaItems record = new MediaItems();
        record.setMediaId(mediaResponse.getId());
        record.setName(mediaResponse.getNameInRoman());
        record.setThumbnail(mediaResponse.getThumbnailUrl());
        record.setUrl(mediaResponse.getMediaUrl());
        record.setDuration(mediaResponse.getDuration());
        record.setSize(mediaResponse.getFileSize());
        record.setType(0);
        return record;
    }

    private void showToast(String msg){
        Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Looks up each view once per holder. The adapter attaches the row-level tap to layoutClick in
     * onBindViewHolder.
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

}
