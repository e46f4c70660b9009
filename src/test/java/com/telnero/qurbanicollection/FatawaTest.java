/*
 * Robolectric tests cover the fatawa screens, the favourites and downloads screens, and the
 * download bookkeeping behind them. openFirstFatwa goes from home to the articles list to the
 * first row's detail screen, which is fatwa 1. pdfOnDisk writes a small file with a PDF header at
 * Common.rootFilePath for "1.pdf", and the screens treat that file as fatwa 1's download. The
 * download tests tie three stores together: a preference keyed by PDF_URL holds the
 * DownloadManager id, ClientDBManager holds one row per downloaded item, and the floating button's
 * image shows the state. The tests check that all three move in step when a download starts,
 * finishes, fails, vanishes or is cancelled.
 */
package com.telnero.qurbanicollection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telnero.qurbanicollection.activities.ArticlesActivity;
import com.telnero.qurbanicollection.activities.DownloadActivity;
import com.telnero.qurbanicollection.activities.FatawaDetailActivity;
import com.telnero.qurbanicollection.activities.FavoriteActivity;
import com.telnero.qurbanicollection.activities.MainActivity;
import com.telnero.qurbanicollection.constants.Constants;
import com.telnero.qurbanicollection.databases.ArticleDBManager;
import com.telnero.qurbanicollection.databases.ClientDBManager;
import com.telnero.qurbanicollection.enums.MediaType;
import com.telnero.qurbanicollection.models.Download;
import com.telnero.qurbanicollection.utilities.Common;
import com.telnero.qurbanicollection.utilities.MediaDownloadManager;
import com.telnero.qurbanicollection.utilities.Preferences;
import com.telnero.qurbanicollection.utilities.TypeFace;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

public class FatawaTest extends AppTestSupport {

    /**
     * This is the address the download for fatwa 1 is expected to use. The download id is stored
     * and read back in preferences under this exact string.
     */
    private static final String PDF_URL = "https://www.media-portal.example/fatawa/pdf/1.pdf";

    private FatawaDetailActivity openFirstFatwa() {
        MainActivity home = start(MainActivity.class);
        home.findViewById(R.id.article_view).performClick();
        ArticlesActivity articles = start(ArticlesActivity.class, nextStarted(home));
        row(articles.findViewById(R.id.rcy_article), 0).performClick();
        return start(FatawaDetailActivity.class, nextStarted(articles));
    }

    /**
     * Writing the bytes directly makes the file exist without any DownloadManager request. The
     * screens below react to its presence by opening the PDF or offering to share it.
     */
    private File pdfOnDisk() throws Exception {
        File pdf = new File(Common.rootFilePath(context, "1.pdf"));
        Files.write(pdf.toPath(), "%PDF-1.4".getBytes());
        return pdf;
    }

    @Test
    public void articlesListShowsEnabledFatawaInTheUrduFontAndOpensOne() {
        MainActivity home = start(MainActivity.class);
        home.findViewById(R.id.article_view).performClick();
        ArticlesActivity articles = start(ArticlesActivity.class, nextStarted(home));
        RecyclerView list = articles.findViewById(R.id.rcy_article);
        // The three items are the enabled fatawa. Row 1 is the second one, and its click carries
        // fatwa_no 3, so list position and fatwa number do not line up.
        assertEquals(3, list.getAdapter().getItemCount());
        TextView question = row(list, 1).findViewById(R.id.tv_text);
        assertEquals("قربانی کا گوشت کیسے تقسیم کیا جائے؟", question.getText().toString());
        // assertSame passes only if TypeFace.get returns the very instance the row uses, so
        // repeated calls for one asset path must give one object.
        assertSame(TypeFace.get(context, "fonts/Mehr_Nastaliq_Web_3.ttf"), question.getTypeface());
        // A font that the assets don't hold gives no typeface, and no crash.
        assertNull(TypeFace.get(context, Constants.URDU_FONT));
        row(list, 1).performClick();
        Intent detail = nextStarted(articles);
        assertEquals(FatawaDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(3, detail.getIntExtra("fatwa_no", 0));
    }

    @Test
    public void fatwaDetailLoadsItsHtmlAndShowsBothStates() {
        FatawaDetailActivity detail = openFirstFatwa();
        // The page comes from the WebView's last loadDataWithBaseURL call. It must equal Common's
        // start and end wrappers around the fatwa's stored Urdu HTML, joined with nothing between
        // them.
        String html = shadowOf((WebView) detail.findViewById(R.id.fatwaWebview)).getLastLoadDataWithBaseURL().data;
        String urduHtml = ArticleDBManager.getInstance(context).findFatawaArticleById(1).getUrduHtml();
        assertEquals(Common.getHtmlStart(context) + urduHtml + Common.getHtmlEnd(context), html);
        // In the fresh state there is no download and no favourite, so the buttons show the
        // get-app and unfav images.
        assertEquals(R.drawable.baseline_get_app_white_24, imageOf(detail.findViewById(R.id.fab_download)));
        assertEquals(R.drawable.unfav, imageOf(detail.findViewById(R.id.fab_favoirte)));
    }

    @Test
    public void favoriteButtonAddsThenRemovesTheFatwa() {
        FatawaDetailActivity detail = openFirstFatwa();
        View favorite = detail.findViewById(R.id.fab_favoirte);
        // Each tap toggles both the database flag and the icon, so two taps return to the starting
        // state.
        favorite.performClick();
        assertTrue(ClientDBManager.getInstance(context).isFavoriteArticle(1));
        assertEquals(R.drawable.fav, imageOf(favorite));
        favorite.performClick();
        assertFalse(ClientDBManager.getInstance(context).isFavoriteArticle(1));
        assertEquals(R.drawable.unfav, imageOf(favorite));
    }

    @Test
    public void pdfDownloadStartsCompletesAndOpens() throws Exception {
        FatawaDetailActivity detail = openFirstFatwa();
        View download = detail.findViewById(R.id.fab_download);
        // With no file and no running download, the first tap starts one. It shows a toast, saves
        // the id under PDF_URL, and queues a request for PDF_URL with the rootFilePath
        // destination. It also adds one ARTICLE row and switches the button to the clear icon.
        download.performClick();
        assertEquals("Downloading start...", lastToast());
        long id = Preferences.getLongPreference(context, PDF_URL, -1);
        DownloadManager.Request request = shadowOf(context.getSystemService(DownloadManager.class)).getRequest(id);
        assertEquals(PDF_URL, shadowOf(request).getUri().toString());
        assertEquals(new File(Common.rootFilePath(context, "1.pdf")).getPath(), shadowOf(request).getDestination().getPath());
        assertEquals(1, ClientDBManager.getInstance(context).findAllDownloadMedia(MediaType.ARTICLE.getValue()).size());
        assertEquals(R.drawable.baseline_clear_white_24, imageOf(download));

        // The file is put in place before completion is reported, as a finished download would
        // have written it.
        pdfOnDisk();
        finishDownload(id, DownloadManager.STATUS_SUCCESSFUL);
        assertEquals("Download Complete", lastToast());
        assertEquals(R.drawable.baseline_book_white_24, imageOf(download));
        // Completion clears the saved id, so the preference reads back its default of -1.
        assertEquals(-1, Preferences.getLongPreference(context, PDF_URL, -1));

        // Once the file is done, the same button opens it with ACTION_VIEW through the provider's
        // content URI.
        download.performClick();
        Intent open = nextStarted(detail);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("com.telnero.qurbanicollection.provider", open.getData().getAuthority());
    }

    @Test
    public void pdfDownloadTapWhileRunningCancelsIt() {
        FatawaDetailActivity detail = openFirstFatwa();
        View download = detail.findViewById(R.id.fab_download);
        download.performClick();
        long id = Preferences.getLongPreference(context, PDF_URL, -1);
        // Marking the request as running makes the second tap a cancel rather than a new download.
        // The request is gone from DownloadManager (STATUS_EMPTY), the saved id is cleared, the
        // row is removed and the icon resets. findAllDownloadMedia(0) lists rows of every type, as
        // downloadRowsAreFoundByTypeOrAllWithZero shows.
        setDownloadStatus(id, DownloadManager.STATUS_RUNNING);
        download.performClick();
        assertEquals(Constants.STATUS_EMPTY, MediaDownloadManager.checkStatus(id));
        assertEquals(-1, Preferences.getLongPreference(context, PDF_URL, -1));
        assertTrue(ClientDBManager.getInstance(context).findAllDownloadMedia(0).isEmpty());
        assertEquals(R.drawable.baseline_get_app_white_24, imageOf(download));
    }

    @Test
    public void failedOrVanishedDownloadsDropTheirRowAndOfflineTapsToast() {
        FatawaDetailActivity detail = openFirstFatwa();
        View download = detail.findViewById(R.id.fab_download);
        download.performClick();
        // A failed completion shows a toast, drops the row and puts the icon back to get-app.
        finishDownload(Preferences.getLongPreference(context, PDF_URL, -1), DownloadManager.STATUS_FAILED);
        assertEquals("Download Failed", lastToast());
        assertTrue(ClientDBManager.getInstance(context).findAllDownloadMedia(0).isEmpty());
        assertEquals(R.drawable.baseline_get_app_white_24, imageOf(download));

        download.performClick();
        long id = Preferences.getLongPreference(context, PDF_URL, -1);
        // Removing the request before broadcasting completion models a download that vanished. The
        // broadcast then reports a cancel, and again no row is left.
        context.getSystemService(DownloadManager.class).remove(id);
        context.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        assertEquals("Downloading Cancel", lastToast());
        assertTrue(ClientDBManager.getInstance(context).findAllDownloadMedia(0).isEmpty());

        // When offline, the tap shows a toast instead of starting a request.
        goOffline();
        download.performClick();
        assertEquals("No Internet", lastToast());
    }

    @Test
    public void shareOffersPdfOrLinkWhenThePdfIsOnDisk() throws Exception {
        FatawaDetailActivity detail = openFirstFatwa();
        // With no file on disk, sharing sends the link directly as text ending in PDF_URL, with no
        // dialog.
        shadowOf(detail).clickMenuItem(R.id.share_fatwa);
        Intent link = nextStarted(detail);
        assertEquals(Intent.ACTION_SEND, link.getAction());
        assertTrue(link.getStringExtra(Intent.EXTRA_TEXT).endsWith(PDF_URL));

        // Once the file exists, the same menu item asks first. OK picks the PDF, which arrives as
        // a chooser around an application/pdf intent whose stream ends in the file name.
        pdfOnDisk();
        shadowOf(detail).clickMenuItem(R.id.share_fatwa);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Share PDF", ((TextView) dialog.findViewById(R.id.dialogButtonOK)).getText().toString());
        assertEquals("Share Link", ((TextView) dialog.findViewById(R.id.dialogButtonCancel)).getText().toString());
        dialog.findViewById(R.id.dialogButtonOK).performClick();
        Intent chooser = nextStarted(detail);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent pdf = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", pdf.getType());
        assertTrue(pdf.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/1.pdf"));
    }

    @Test
    public void favoritesScreenListsFavoritesNewestFirstAndOpensOne() {
        // There are no favourites yet, so the empty text is visible.
        FavoriteActivity empty = start(FavoriteActivity.class);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.noDataTextView).getVisibility());

        ArticleDBManager fatawa = ArticleDBManager.getInstance(context);
        // Fatwa 2 is favourited before fatwa 1. Newest first puts fatwa 1 at row 0, and row 1
        // opens fatwa 2, as its fatwa_no extra of 2 confirms.
        ClientDBManager.getInstance(context).doFavorite(fatawa.findFatawaArticleById(2));
        ClientDBManager.getInstance(context).doFavorite(fatawa.findFatawaArticleById(1));
        FavoriteActivity favorites = start(FavoriteActivity.class);
        assertEquals(View.GONE, favorites.findViewById(R.id.noDataTextView).getVisibility());
        RecyclerView list = favorites.findViewById(R.id.rcy_favorite);
        assertEquals("۱۰ ذوالحجہ ۱۴۴۴", ((TextView) row(list, 0).findViewById(R.id.tv_Date)).getText().toString());
        row(list, 1).performClick();
        assertEquals(2, nextStarted(favorites).getIntExtra("fatwa_no", 0));
    }

    @Test
    public void downloadsScreenShowsEachTypeAndOpensIt() throws Exception {
        DownloadActivity empty = start(DownloadActivity.class);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.noDataTextView).getVisibility());

        ClientDBManager client = ClientDBManager.getInstance(context);
        // The rows are added as article, video, audio, and the list shows them reversed: audio at
        // 0, video at 1, article at 2. Media file names are the title plus an extension, so "Talk"
        // becomes Talk.mp3 and "Clip" becomes Clip.mp4.
        client.addDownloadMedia(download(1, MediaType.ARTICLE, "Article"));
        client.addDownloadMedia(download(1001, MediaType.VIDEO, "Clip"));
        client.addDownloadMedia(download(1002, MediaType.AUDIO, "Talk"));
        // Only Clip.mp4 is written. The audio intent's data is compared as the raw file path
        // string, not a content URI.
        Files.write(new File(Common.rootFilePath(context, "Clip.mp4")).toPath(), new byte[]{1});
        DownloadActivity downloads = start(DownloadActivity.class);
        RecyclerView list = downloads.findViewById(R.id.rcy_download);

        View audio = row(list, 0);
        assertEquals(View.VISIBLE, audio.findViewById(R.id.media_item).getVisibility());
        assertEquals("Audio", ((TextView) audio.findViewById(R.id.tv_type)).getText().toString());
        audio.performClick();
        assertEquals(Common.rootFilePath(context, "Talk.mp3"), nextStarted(downloads).getData().toString());

        row(list, 1).performClick();
        Intent video = nextStarted(downloads);
        assertEquals("video/*", video.getType());
        assertEquals("com.telnero.qurbanicollection.provider", video.getData().getAuthority());

        View article = row(list, 2);
        assertEquals(View.VISIBLE, article.findViewById(R.id.article_item).getVisibility());
        assertEquals(View.GONE, article.findViewById(R.id.media_item).getVisibility());
        // The article row, mediaId 1, first shows a toast because 1.pdf is missing. It opens
        // through the provider once pdfOnDisk has written that same file.
        article.performClick();
        assertEquals("File Not Found In SdCard ", lastToast());
        pdfOnDisk();
        article.performClick();
        assertEquals("com.telnero.qurbanicollection.provider", nextStarted(downloads).getData().getAuthority());
    }

    /**
     * Builds an unsaved Download with only its id, type value and title set; the other fields keep
     * their defaults.
     */
    private static Download download(int mediaId, MediaType type, String title) {
        Download download = new Download();
        download.setMediaId(mediaId);
        download.setMediaType(type.getValue());
        download.setTitle(title);
        return download;
    }

    @Test
    public void downloadRowsAreFoundByTypeOrAllWithZero() {
        ClientDBManager client = ClientDBManager.getInstance(context);
        client.addDownloadMedia(download(1, MediaType.ARTICLE, "Article"));
        client.addDownloadMedia(download(7, MediaType.BOOK, "Book"));
        // A type value of 0 returns both rows, while a BOOK query returns only id 7.
        // isDownloadMedia matches id and type together, so id 1 as BOOK is false. The delete
        // returns true when a row was removed, which leaves one.
        assertEquals(2, client.findAllDownloadMedia(0).size());
        assertEquals(7, client.findAllDownloadMedia(MediaType.BOOK.getValue()).get(0).getMediaId());
        assertTrue(client.isDownloadMedia(1, MediaType.ARTICLE.getValue()));
        assertFalse(client.isDownloadMedia(1, MediaType.BOOK.getValue()));
        assertTrue(client.deleteDownloadMedia(1, MediaType.ARTICLE.getValue()));
        assertEquals(1, client.findAllDownloadMedia(0).size());
    }

    @Test
    public void downloadStatusesMapToTheAppsKeysAndUrlsKeepTheirIds() {
        MediaDownloadManager.init(context);
        // startDownload returns the DownloadManager id and records it under the URL, so
        // getDownloadRefrence(PDF_URL) gives the same id back.
        long id = MediaDownloadManager.startDownload("a.pdf", PDF_URL, Common.rootFilePath(context, "a.pdf"));
        assertEquals(id, MediaDownloadManager.getDownloadRefrence(PDF_URL));
        DownloadManager.Request request = shadowOf(context.getSystemService(DownloadManager.class)).getRequest(id);
        int[] statuses = {DownloadManager.STATUS_RUNNING, DownloadManager.STATUS_PAUSED, DownloadManager.STATUS_SUCCESSFUL, DownloadManager.STATUS_FAILED};
        String[] keys = {Constants.STATUS_RUNNING, Constants.STATUS_PAUSED, Constants.STATUS_SUCCESSFUL, Constants.STATUS_FAILED};
        // Each platform status maps to one key. isMediaDownloading is true only for the first two,
        // running and paused (i < 2), and false for successful and failed.
        for (int i = 0; i < statuses.length; i++) {
            shadowOf(request).setStatus(statuses[i]);
            assertEquals(keys[i], MediaDownloadManager.checkStatus(id));
            assertEquals(i < 2, MediaDownloadManager.isMediaDownloading(id));
        }
        // Cancelling removes the request, so its status reads STATUS_EMPTY. removeDownloadRefrence
        // then clears the URL mapping, which reads back -1.
        MediaDownloadManager.cancelDownload(id);
        assertEquals(Constants.STATUS_EMPTY, MediaDownloadManager.checkStatus(id));
        MediaDownloadManager.removeDownloadRefrence(id);
        assertEquals(-1, MediaDownloadManager.getDownloadRefrence(PDF_URL));
    }
}
