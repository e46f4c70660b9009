/*
 * Lists the articles that ClientDBManager returns as favorites and opens the tapped one in
 * FatawaDetailActivity. onCreate reads the list once and shows either the RecyclerView or the
 * empty-state text. It gives ArticlesAdapter a callback that maps a position back into the same
 * list. startArticleActivity passes only the article id as the "fatwa_no" extra, and
 * FatawaDetailActivity uses it to reload the article itself.
 */
package com.telnero.qurbanicollection.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnero.qurbanicollection.R;
import com.telnero.qurbanicollection.adapters.ArticlesAdapter;
import com.telnero.qurbanicollection.databases.ClientDBManager;
import com.telnero.qurbanicollection.interfaces.AdapterClickable;
import com.telnero.qurbanicollection.models.Article;
import com.telnero.qurbanicollection.utilities.ToolbarView;

import java.util.List;

public class FavoriteActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);
        new ToolbarView("Favorites", true,this).initializeView();
        RecyclerView recyclerView = findViewById(R.id.rcy_favorite);
        final TextView noDataTextView=findViewById(R.id.noDataTextView);
        // Read only in onCreate; no other method in this activity reloads it.
        List<Article>list=ClientDBManager.getInstance(this).findAllFavoriteArticle();
        if(list.size()>0){
            noDataTextView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }else{
            noDataTextView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);

        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new ArticlesAdapter(getApplicationContext(), list, new AdapterClickable() {
            @Override
            public void onItemClick(int pos) {
                startArticleActivity(list.get(pos));
            }
        }));
    }
    private void startArticleActivity(Article article) {
        Intent intent = new Intent(getApplicationContext(), FatawaDetailActivity.class);
        intent.putExtra("fatwa_no", article.getId());
        // REORDER_TO_FRONT brings an existing FatawaDetailActivity instance forward instead of
        // creating a new one. In that case its onCreate does not run again, so this extra is not
        // read there.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }
}
