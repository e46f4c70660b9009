/*
 * Robolectric tests drive the book screens starting from the home screen: the books tile opens the
 * list, a tapped row opens the detail screen, and the detail's buttons open or share the book's
 * PDF. openSecondBookFromHome walks that path, checking the target class of each started intent
 * before starting the next activity. copiedPdf waits until the PDF in the app's external downloads
 * folder has bytes. Tests that tap download or share call copiedPdf first, so the file exists
 * before the click.
 */
package com.telnero.qurbanicollection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnero.qurbanicollection.activities.BookDetailActivity;
import com.telnero.qurbanicollection.activities.BooksActivity;
import com.telnero.qurbanicollection.activities.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowCloseGuard;

import java.io.File;
import java.io.InputStream;
import java.util.Arrays;

public class BooksTest extends AppTestSupport {

    /**
     * Row index 1 is the second listed book, "Eid ul Adha Ki Sunnatain", whose PDF name copiedPdf
     * expects. Each class check fails at the step that went wrong, instead of letting a wrong
     * intent start the next screen.
     */
    private BookDetailActivity openSecondBookFromHome() {
        MainActivity home = start(MainActivity.class);
        home.findViewById(R.id.book_view).performClick();
        Intent list = nextStarted(home);
        assertEquals(BooksActivity.class.getName(), list.getComponent().getClassName());
        BooksActivity books = start(BooksActivity.class, list);
        row(books.findViewById(R.id.rcy_books), 1).performClick();
        Intent detail = nextStarted(books);
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        return start(BookDetailActivity.class, detail);
    }

    /**
     * The file is not written by this test, so the method polls until it is non-empty. It returns
     * the same File object, which the missing-PDF test then deletes.
     */
    private File copiedPdf() throws InterruptedException {
        File pdf = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "eid_ul_adha_ki_sunnatain.pdf");
        waitFor(() -> pdf.length() > 0);
        return pdf;
    }

    @Test
    public void booksListShowsTheBooksAndOpensTheTappedOne() {
        MainActivity home = start(MainActivity.class);
        home.findViewById(R.id.book_view).performClick();
        // Clearing the recorded close-guard errors here means the check below sees only cursors
        // left open while BooksActivity starts and fills its list, not any from the home screen.
        ShadowCloseGuard.reset();
        BooksActivity books = start(BooksActivity.class, nextStarted(home));
        assertEquals(Arrays.asList("Qurbani Ke Masail", "Eid ul Adha Ki Sunnatain", "Janwar Ki Pehchan"),
                texts(books.findViewById(R.id.rcy_books), R.id.tv_title));
        // The listing closes every cursor it opens.
        for (Throwable open : ShadowCloseGuard.getErrors())
            assertFalse(open.getMessage(), open.getMessage().contains("Cursor"));
        // Row 2 is the third book, and its book_id extra is 3, one more than its position in this
        // data.
        row(books.findViewById(R.id.rcy_books), 2).performClick();
        assertEquals(3, nextStarted(books).getIntExtra("book_id", 0));
    }

    @Test
    public void bookDetailShowsTheBookAndOpensItsPdfThroughTheFileProvider() throws Exception {
        BookDetailActivity detail = openSecondBookFromHome();
        assertNotNull(((ImageView) detail.findViewById(R.id.book_cover_img)).getDrawable());
        assertEquals("عید الاضحیٰ کی سنتیں", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Author : Maulana Yusuf", ((TextView) detail.findViewById(R.id.tv_author)).getText().toString());
        assertEquals("Publisher : Maktaba Qurbani", ((TextView) detail.findViewById(R.id.tv_publisher)).getText().toString());
        assertEquals("Pages : 32", ((TextView) detail.findViewById(R.id.tv_pages)).getText().toString());
        copiedPdf();

        // The expected intent is a content URI under the app's provider authority with read
        // permission granted. Reading its first four bytes through the content resolver shows that
        // the URI reaches a real PDF file, since such files begin with "%PDF".
        detail.findViewById(R.id.btn_download).performClick();
        Intent view = nextStarted(detail);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        Uri uri = view.getData();
        assertEquals("com.telnero.qurbanicollection.provider", uri.getAuthority());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            assertEquals("%PDF", new String(in.readNBytes(4), "US-ASCII"));
        }
    }

    @Test
    public void bookShareGoesToWhatsAppWhenInstalled() throws Exception {
        // The share target package is registered before the detail screen is reached. The click
        // then gives a chooser wrapping an intent pinned to that package, whose stream ends in the
        // PDF's file name.
        installWhatsApp();
        BookDetailActivity detail = openSecondBookFromHome();
        copiedPdf();
        detail.findViewById(R.id.btn_share).performClick();
        Intent chooser = nextStarted(detail);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", share.getPackage());
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/eid_ul_adha_ki_sunnatain.pdf"));
    }

    @Test
    public void missingPdfAndMissingWhatsAppAreToldToTheUser() throws Exception {
        BookDetailActivity detail = openSecondBookFromHome();
        // delete() returning true confirms the file existed and is now gone, so the download tap
        // takes the not-found path, and the expected toast keeps its trailing space. No share
        // target is registered in this test, so share toasts instead of starting a chooser.
        assertTrue(copiedPdf().delete());
        detail.findViewById(R.id.btn_download).performClick();
        assertEquals("File Not Found In SdCard ", lastToast());
        detail.findViewById(R.id.btn_share).performClick();
        assertEquals("Whatsapp not install", lastToast());
    }
}
