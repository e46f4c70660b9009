/*
 * Checks the book sync end to end against the local services. The first test starts the app from
 * SplashActivity, waits for new and changed books in books.db and reads the home list in
 * MainActivity. The other two call BookAPi directly: one checks that a refused answer is requested
 * once and leaves the database unchanged, and the other checks that a second sync brings nothing
 * once the database is up to date.
 */
package com.telnero.qurbanicollection;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.telnero.qurbanicollection.activities.MainActivity;
import com.telnero.qurbanicollection.activities.SplashActivity;
import com.telnero.qurbanicollection.apis.BookAPi;
import com.telnero.qurbanicollection.databases.BookDBManager;

import org.junit.Test;

import java.util.Arrays;

public class BookSyncTest extends AppTestSupport {

    @Test
    public void appStartBringsNewAndChangedBooksIntoTheHomeRow() throws Exception {
        // Starting the splash screen is what begins the sync here, since BookAPi is not called in
        // this test.
        SplashActivity splash = start(SplashActivity.class);
        BookDBManager books = BookDBManager.getInstance(context);
        // Until the answer is stored, the lookup reports id 0, so this waits for book 6 to arrive.
        waitFor(() -> books.findBooksbyId(6).getId() == 6);
        assertEquals("عید الاضحیٰ کی سنتیں (نیا ایڈیشن)", books.findBooksbyId(2).getNameNormal());
        assertEquals(40, books.findBooksbyId(2).getPages());
        // Book 7 is dated before books.db's newest enabled book, so the sync date leaves it out.
        assertEquals(0, books.findBooksbyId(7).getId());

        // The home screen is started with the intent the splash screen launched, as the system
        // would do.
        waitFor(splash::isFinishing);
        MainActivity home = start(MainActivity.class, nextStarted(splash));
        assertEquals(Arrays.asList("Qurbani Ke Masail", "Eid ul Adha Ki Sunnatain", "Janwar Ki Pehchan", "Qurbani Aur Hum"),
                texts(home.findViewById(R.id.rcy_books), R.id.tv_title));
    }

    @Test
    public void aRefusedSyncIsAskedOnceAndChangesNothing() throws Exception {
        answerEveryRequestWith(403, "{}");
        BookDBManager books = BookDBManager.getInstance(context);
        new BookAPi(context).requestForBooklets();
        // The counter is reset by answerEveryRequestWith, so any request counted here came from
        // this sync.
        waitFor(() -> requests.get() > 0);
        waitAMoment();
        // Half a second later the count is still 1, so the 403 answer did not lead to a retry.
        assertEquals(1, requests.get());
        assertEquals(0, books.findBooksbyId(6).getId());
    }

    @Test
    public void aSyncDateAfterEveryBookBringsNothing() throws Exception {
        BookDBManager books = BookDBManager.getInstance(context);
        new BookAPi(context).requestForBooklets();
        waitFor(() -> books.findBooksbyId(6).getId() == 6);
        ContentValues localEdit = new ContentValues();
        localEdit.put("native_name", "local");
        // Changes only the local copy of book 6. Because the final assertion reads it through
        // getNameNormal, that method takes its value from native_name.
        books.getWritableDatabase().update("book_in_languages", localEdit, "id = ?", new String[]{"6"});

        // The newest modified_date is now the service's newest, so the service has nothing newer.
        new BookAPi(context).requestForBooklets();
        // BookAPi closes books.db once it has written the answer.
        SQLiteDatabase open = books.getReadableDatabase();
        // Waits for books.db to close as the sign that BookAPi has handled the second answer.
        waitFor(() -> !open.isOpen());
        // The local edit is still there, so the second answer wrote nothing over book 6.
        assertEquals("local", books.findBooksbyId(6).getNameNormal());
    }
}
