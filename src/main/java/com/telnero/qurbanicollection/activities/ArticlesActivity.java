/*
 * Shows the articles returned by findAllFatawaArticle in a vertical list and opens
 * FatawaDetailActivity for the tapped one. The list is loaded once in onCreate, and the click
 * callback indexes into that same list, so positions reported by the adapter map directly onto it.
 */
package com.telnero.qurbanicollection.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnero.qurbanicollection.R;
import com.telnero.qurbanicollection.adapters.ArticlesAdapter;
import com.telnero.qurbanicollection.databases.ArticleDBManager;
import com.telnero.qurbanicollection.interfaces.AdapterClickable;
import com.telnero.qurbanicollection.models.Article;
import com.telnero.qurbanicollection.utilities.ToolbarView;

import java.util.List;

public class ArticlesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_articles);
        ToolbarView mToolbarView = new ToolbarView("Fatawa", true, this);
        mToolbarView.initializeView();

        RecyclerView rcyArticle = findViewById(R.id.rcy_article);

        // Declared final so the anonymous click handler can capture it; the adapter and the
        // handler share this one list, so it must not be replaced or reordered on its own.
        final List<Article> articles = ArticleDBManager.getInstance(this).findAllFatawaArticle();

        rcyArticle.setLayoutManager(new LinearLayoutManager(this));
        ArticlesAdapter adapter = new ArticlesAdapter(getApplicationContext(), articles, new AdapterClickable() {
            @Override
            public void onItemClick(int position) {
                startArticleActivity(articles.get(position));
            }
        });
        rcyArticle.setAdapter(adapter);
    }

    private void startArticleActivity(Article article) {
        Intent intent = new Intent(getApplicationContext(), FatawaDetailActivity.class);
        // The detail screen receives only the article id under the key fatwa_no, so this key must
        // match the one that activity reads.
        intent.putExtra("fatwa_no", article.getId());
        // Brings an existing detail activity in this task to the front instead of stacking a new
        // copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }
}
