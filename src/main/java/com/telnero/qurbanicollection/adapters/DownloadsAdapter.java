/*
 * Renders a mixed list of saved Download entries in one row layout, rcy_item_download, which holds
 * three sections: book, article and media. onBindViewHolder compares getMediaType with the
 * MediaType enum values, shows exactly one section, fills its fields and hides the other two. All
 * entries share one view type, so any holder can be reused for any kind. A tap passes the row
 * index to the caller's AdapterClickable, which must read the Download from the list it supplied.
 */
package com.telnero.qurbanicollection.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telnero.qurbanicollection.R;
import com.telnero.qurbanicollection.enums.MediaType;
import com.telnero.qurbanicollection.interfaces.AdapterClickable;
import com.telnero.qurbanicollection.models.Download;
import com.squareup.picasso.Picasso;

import java.util.List;

public class DownloadsAdapter extends RecyclerView.Adapter<DownloadsAdapter.ViewHolder> {

    private Context mContext;
    private AdapterClickable onClick;

    /**
     * Package-private and kept by reference, so the owner must notify the adapter after changing
     * it.
     */
    List<Download> downloads;

    public DownloadsAdapter(Context mContext, List<Download> downloads, AdapterClickable onClick) {
        this.mContext = mContext;
        this.downloads = downloads;
        this.onClick = onClick;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.rcy_item_download, parent, false);
        return new ViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        Download download = downloads.get(position);

        // Book entries use the book section. The three setVisibility calls are repeated in every
        // branch because a recycled holder may still show the section from its last bind, for
        // example an article row reused for a book.
        if(download.getMediaType() == MediaType.BOOK.getValue()){

            holder.bookItem.setVisibility(View.VISIBLE);
            holder.mediaItem.setVisibility(View.GONE);
            holder.articleItem.setVisibility(View.GONE);

            holder.mTextTitle.setText(download.getTitle());
            holder.mTextLocale.setText(download.getLocale());
            // The book cover uses the loading drawable while Picasso fetches the thumbnail.
            Picasso.with(mContext)
                    .load(download.getThumbnail())
                    .placeholder(R.drawable.loading)
                    .into(holder.mImage);

        } else if(download.getMediaType() == MediaType.ARTICLE.getValue()){

            // Article entries prefix author and date with fixed "Author: " and "Date: " labels,
            // while the question text is shown as stored.
            holder.bookItem.setVisibility(View.GONE);
            holder.mediaItem.setVisibility(View.GONE);
            holder.articleItem.setVisibility(View.VISIBLE);

            holder.mTextAuthor.setText("Author: " + download.getAuthor());
            holder.mTextDate.setText("Date: " + download.getDate());
            holder.mTextQuestion.setText(download.getQuestion());

        } else {

            // Any media type other than BOOK and ARTICLE lands here, not only AUDIO and VIDEO.
            holder.bookItem.setVisibility(View.GONE);
            holder.mediaItem.setVisibility(View.VISIBLE);
            holder.articleItem.setVisibility(View.GONE);

            holder.nameText.setText(download.getTitle());
            holder.durationText.setText(download.getDuration());
            holder.sizeText.setText(download.getSize());
            // Only the AUDIO value prints "Audio"; every other type that reaches this branch is
            // labelled "Video".
            holder.mediaText.setText((download.getMediaType() == MediaType.AUDIO.getValue()) ? "Audio" : "Video");

            // Media thumbnails fall back to the round launcher icon, unlike the loading drawable
            // used for book covers.
            Picasso.with(mContext)
                    .load(download.getThumbnail())
                    .placeholder(R.mipmap.ic_launcher_round)
                    .into(holder.img_thumbnail);
        }

        // Replaced on every bind and reports this bind's position. onClick is not null-checked, so
        // it must be supplied.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClick.onItemClick(position);
            }

        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so downloads.get is not reached.
        return downloads != null ? downloads.size() : 0;
    }

    /**
     * Finds the views of all three sections once per holder, so a holder can show whichever kind a
     * later bind needs without further lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        View itemView;

        LinearLayout bookItem, mediaItem, articleItem;
        TextView mTextAuthor, mTextDate, mTextQuestion;
        TextView mTextTitle, mTextLocale;
        ImageView mImage;
        TextView nameText, sizeText, durationText, mediaText;
        ImageView img_thumbnail;

        ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            bookItem = itemView.findViewById(R.id.book_item);
            mediaItem = itemView.findViewById(R.id.media_item);
            articleItem = itemView.findViewById(R.id.article_item);

            mTextAuthor = itemView.findViewById(R.id.tv_Author);
            mTextDate = itemView.findViewById(R.id.tv_Date);
            mTextQuestion = itemView.findViewById(R.id.tv_text);

            mTextTitle = itemView.findViewById(R.id.tv_title);
            mTextLocale = itemView.findViewById(R.id.tv_lang);
            mImage = itemView.findViewById(R.id.img_view);

            nameText = itemView.findViewById(R.id.tv_name);
            sizeText = itemView.findViewById(R.id.tv_size);
            durationText = itemView.findViewById(R.id.tv_duration);
            mediaText = itemView.findViewById(R.id.tv_type);
            img_thumbnail = itemView.findViewById(R.id.media_img);


        }
    }

}
