/*
 * Shows a list of Article objects as RecyclerView rows inflated from rcy_item_article, filling
 * author, date and question from the Urdu getters in the Jameel typeface. The caller owns the list
 * and the AdapterClickable. A tap reports only the row index, so the caller must read the matching
 * Article from its own list.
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

public class ArticlesAdapter extends RecyclerView.Adapter<ArticlesAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Kept by reference rather than copied, so the owner must call a notify method after changing
     * it for the shown rows to follow.
     */
    private List<Article> articles;
    private AdapterClickable onClick;

    public ArticlesAdapter(Context mContext, List<Article> articles, AdapterClickable onClick) {
        this.mContext = mContext;
        this.articles = articles;
        this.onClick = onClick;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the layout's params are resolved against it.
        View mView = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.rcy_item_article, parent, false);
        return new ViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        Article article = articles.get(position);

        holder.mTextAuthor.setText(article.getUrduMujeeb());
        holder.mTextAuthor.setTypeface(TypeFace.get(mContext, Constants.JAMEEL_FONT));
        holder.mTextDate.setText(article.getUrduDate());
        holder.mTextDate.setTypeface(TypeFace.get(mContext, Constants.JAMEEL_FONT));
        holder.mTextQuestion.setText(article.getUrduQuestion());
        holder.mTextQuestion.setTypeface(TypeFace.get(mContext, Constants.JAMEEL_FONT));

        // A new listener replaces the one from the row's previous position on every bind, and it
        // passes on the position given at this bind. onClick is used without a null check, so the
        // constructor must receive a non-null listener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClick.onItemClick(position);
            }

        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound and articles.get is not reached.
        return articles != null ? articles.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView mTextAuthor, mTextDate, mTextQuestion;
        ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            mTextAuthor = itemView.findViewById(R.id.tv_Author);
            mTextDate = itemView.findViewById(R.id.tv_Date);
            mTextQuestion = itemView.findViewById(R.id.tv_text);
        }
    }


}
