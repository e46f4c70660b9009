/*
 * Binds BookItems to horizontal_item_books cards showing the Roman name, a labelled language, a
 * labelled page count and a cover loaded by Picasso. The caller keeps the list; a tap sends the
 * row index through AdapterClickable for the caller to map back to a book.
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

public class BooksHorizontalAdapter extends RecyclerView.Adapter<BooksHorizontalAdapter.ViewHolder> {

    private Context mContext;
    private List<BookItems> bookItems;
    private AdapterClickable onClick;

    public BooksHorizontalAdapter(Context mContext, List<BookItems> bookItems, AdapterClickable onClick) {
        this.mContext = mContext;
        this.bookItems = bookItems;
        this.onClick = onClick;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.horizontal_item_books, parent, false);
        return new ViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        BookItems book = bookItems.get(position);

        holder.mTextTitle.setText(book.getNameRoman());
        // Labels are joined in code. A book with locale "Urdu" and 120 pages shows "Language :
        // Urdu" and "Pages : 120"; String.valueOf turns the page value into text first.
        holder.mTextLocale.setText("Language : " + book.getLocale());
        holder.mTextPage.setText("Pages : " + String.valueOf(book.getPages()));

        // The loading drawable shows until the cover arrives. A newer load into the same recycled
        // ImageView replaces any earlier request for it.
        Picasso.with(mContext)
                .load(book.getBookImage())
                .placeholder(R.drawable.loading)
                .into(holder.mImage);

        // Rebound on each bind with this bind's position. No null check is made, so onClick must
        // be set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClick.onItemClick(position);
            }

        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero items and no binds.
        return bookItems != null ? bookItems.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView mTextTitle, mTextLocale, mTextPage;
        ImageView mImage;
        ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            mTextTitle = itemView.findViewById(R.id.tv_title);
            mTextLocale = itemView.findViewById(R.id.tv_lang);
            mTextPage = itemView.findViewById(R.id.tv_page);
            mImage = itemView.findViewById(R.id.img_view);
        }
    }


}
