/*
 * Binds each Article to a horizontal_item_article row that shows only its topic, read through
 * getUrudTopic, in the Jameel typeface. A row tap hands the bound index to the caller's
 * AdapterClickable, which resolves the Article from the list it passed in.
 */
package com.telnero.qurbanicollection.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telnero.qurbanicollection.R;
import com.telnero.qurbanicollection.constants.Constants;
import com.telnero.qurbanicollection.interfaces.AdapterClickable;
import com.telnero.qurbanicollection.models.Article;
import com.telnero.qurbanicollection.utilities.TypeFace;

import java.util.List;

public class ArticlesHorizontalAdapter extends RecyclerView.Adapter<ArticlesHorizontalAdapter.ViewHolder> {

    private Context mContext;
    private List<Article> articles;
    private AdapterClickable onClick;

    public ArticlesHorizontalAdapter(Context mContext, List<Article> articles, AdapterClickable onClick) {
        this.mContext = mContext;
        this.articles = articles;
        this.onClick = onClick;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.horizontal_item_article, parent, false);
        return new ViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        Article article = articles.get(position);

        // Text and typeface are both set on every bind, so a recycled row keeps nothing from the
        // article it showed before.
        holder.mTextTopic.setText(article.getUrudTopic());
        holder.mTextTopic.setTypeface(TypeFace.get(mContext, Constants.JAMEEL_FONT));

        // The listener is replaced on each bind and reports the bind-time position. onClick is not
        // null-checked, so it must be supplied before any row is tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClick.onItemClick(position);
            }

        });
    }

    @Override
    public int getItemCount() {
        // A null list yields a count of 0, so onBindViewHolder is not called.
        return articles != null ? articles.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView mTextTopic;
        ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            mTextTopic = itemView.findViewById(R.id.tv_fatwa_topic);
        }
    }


}
