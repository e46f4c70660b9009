/*
 * Lists all books from BookDBManager in a vertical list and opens BookDetailActivity for the
 * tapped book, passing its id as book_id. The list is fetched once with an empty string argument
 * and shared by the adapter and the click handler, so adapter positions index directly into it.
 */
package com.telnero.qurbanicollection.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnero.qurbanicollection.R;
import com.telnero.qurbanicollection.adapters.BooksAdapter;
import com.telnero.qurbanicollection.databases.BookDBManager;
import com.telnero.qurbanicollection.interfaces.AdapterClickable;
import com.telnero.qurbanicollection.models.BookItems;
import com.telnero.qurbanicollection.utilities.ToolbarView;

import java.util.List;

public class BooksActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_books);
        ToolbarView mToolbarView = new ToolbarView("Books", true, this);
        mToolbarView.initializeView();

        RecyclerView rcyBooks = findViewById(R.id.rcy_books);

        // Final so the anonymous click listener can capture it; the same list backs the adapter,
        // so positions stay aligned.
        final List<BookItems> bookItemsList = BookDBManager.getInstance(this).findAllBooks("");

        rcyBooks.setLayoutManager(new LinearLayoutManager(this));
        BooksAdapter adapter = new BooksAdapter(this, bookItemsList, new AdapterClickable() {
            @Override
            public void onItemClick(int position) {
                startBookActivity(bookItemsList.get(position));
            }
        });
        rcyBooks.setAdapter(adapter);

    }

    private void startBookActivity(BookItems book) {
        Intent intent = new Intent(getApplicationContext(), BookDetailActivity.class);
        // BookDetailActivity reads this key with a default of 0, so the two key names must stay
        // the same.
        intent.putExtra("book_id", book.getId());
        // Brings an existing detail activity in this task to the front instead of stacking a new
        // copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    private void showToast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }
}
