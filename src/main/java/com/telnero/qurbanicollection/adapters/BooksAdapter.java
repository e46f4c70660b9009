/*
 * Lists BookItems in rcy_item_books rows showing the Roman name, the raw locale, and a cover that
 * Picasso loads from getBookImage. A tap forwards only the row index to the caller's
 * AdapterClickable, which must look up the book in the same list it gave the constructor.
 */
package com.telnero.qurbanicollection.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telnero.qurbanicollection.R;
import com.telnero.qurbanicollection.interfaces.AdapterClickable;
import com.telnero.qurbanicollection.models.BookItems;
import com.squareup.picasso.Picasso;

import java.util.List;

public class BooksAdapter extends RecyclerView.Adapter<BooksAdapter.ViewHolder> {

    private Context mContext;
    private List<BookItems> bookItems;
    private AdapterClickable onClick;

    public BooksAdapter(Context mContext, List<BookItems> bookItems, AdapterClickable onClick) {
        this.mContext = mContext;
        this.bookItems = bookItems;
        this.onClick = onClick;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.rcy_item_books, parent, false);
        return new ViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        BookItems book = bookItems.get(position);

        holder.mTextTitle.setText(book.getNameRoman());
        // The locale is shown as stored, with no label.
        holder.mTextLocale.setText(book.getLocale());

        // Picasso shows the loading drawable until the cover arrives. Loading into a recycled
        // ImageView cancels any earlier request for that view, so fast scrolling does not leave an
        // older cover in the row.
        Picasso.with(mContext)
                .load(book.getBookImage())
                .placeholder(R.drawable.loading)
                .into(holder.mImage);

        // Set on each bind with this bind's position. onClick has no null check, so it must be
        // non-null.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClick.onItemClick(position);
            }

        });
    }

    @Override
    public int getItemCount() {
        // A null list reads as zero items, so bookItems.get is not reached.
        return bookItems != null ? bookItems.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView mTextTitle, mTextLocale;
        ImageView mImage;
        ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            mTextTitle = itemView.findViewById(R.id.tv_title);
            mTextLocale = itemView.findViewById(R.id.tv_lang);
            mImage = itemView.findViewById(R.id.img_view);
        }
    }


}
