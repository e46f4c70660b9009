/*
 * Shows one fatwa article in a WebView and lets the user download, open, share and favorite its
 * PDF. onCreate looks up the article from the "fatwa_no" extra, sets both floating buttons' icons
 * from stored state, and loads the article HTML wrapped in Common's start and end markup. The
 * download button acts on a preference that maps the PDF URL to a DownloadManager id: it cancels
 * while downloading, opens the file once it exists, and otherwise starts a download and records a
 * Download row. A broadcast receiver registered in onCreate and unregistered in onDestroy settles
 * that row and preference when a download completes.
 */
package com.telnero.qurbanicollection.activities;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.telnero.qurbanicollection.R;
import com.telnero.qurbanicollection.constants.Constants;
import com.telnero.qurbanicollection.databases.ArticleDBManager;
import com.telnero.qurbanicollection.databases.ClientDBManager;
import com.telnero.qurbanicollection.enums.MediaType;
import com.telnero.qurbanicollection.models.Article;
import com.telnero.qurbanicollection.models.Download;
import com.telnero.qurbanicollection.utilities.Common;
import com.telnero.qurbanicollection.utilities.MediaDownloadManager;
import com.telnero.qurbanicollection.utilities.Preferences;
import com.telnero.qurbanicollection.utilities.SDCardManager;
import com.telnero.qurbanicollection.utilities.ToolbarView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;

public class FatawaDetailActivity extends AppCompatActivity {
    /**
     * Loaded once in onCreate; every handler reads its id and PDF URL, so it must be set before
     * any button or menu action runs.
     */
    private Article article;
    private ClientDBManager db;
    /**
     * Assigned on each download tap; the other methods recompute the same values from article
     * rather than reading these fields.
     */
    private String download_fatwa_pdf_link;
    private String download_fatwa_pdf_name;
    /**
     * Id from the last startDownload; the same id is persisted under the PDF URL in Preferences,
     * and that stored copy is what the checks read.
     */
    private long download_pdf_id;
    private FloatingActionButton fabDownload,fabFavorite;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fatawa_detail);
        new ToolbarView("Fatawa", true,this).initializeView();
        // MediaDownloadManager is initialised before checkPDFResala and downloadPDFArticle query
        // it.
        MediaDownloadManager.init(this);
        fabDownload=findViewById(R.id.fab_download);
        fabFavorite=findViewById(R.id.fab_favoirte);
        db=ClientDBManager.getInstance(this);
        // A missing extra falls back to id 0.
        int fatwa_no=getIntent().getIntExtra("fatwa_no",0);
        article= ArticleDBManager.getInstance(this).findFatawaArticleById(fatwa_no);
        WebView myWebView =  findViewById(R.id.fatwaWebview);
        initalizerWebView(myWebView);
        // Must run after the buttons and db are assigned, since it sets both icons from stored
        // state.
        checkPDFResala();
        // With a null base URL the string itself is the page, so the article body is rendered
        // without any network fetch.
        String html=Common.getHtmlStart(getApplicationContext())+article.getUrduHtml()+Common.getHtmlEnd(getApplicationContext());
        myWebView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        myWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false keeps any tapped link loading inside this WebView instead of
                // handing it to another app.
                return false;
            }
        });
        fabDownload.setOnClickListener(view -> downloadPDFArticle());
        fabFavorite.setOnClickListener(view -> doFavoriteArticle());
        // Every DownloadManager completion reaches this receiver, not only this article's
        // download, until onDestroy unregisters it.
        registerReceiver(downloadReciever, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * Enables JavaScript and DOM storage, sets a fixed mobile user agent, uses default caching
     * with the app cache under the activity's cache directory, and uses single-column layout so
     * article text wraps to the screen width.
     */
    private void initalizerWebView(WebView myWebView){
        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.getSettings().setDomStorageEnabled(true);
        myWebView.getSettings().setUserAgentString("Mozilla/5.0 (Linux; U; Android 2.2.1; en-us; Nexus One Build/FRG83) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1");
        myWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        myWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        myWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        myWebView.getSettings().setAppCacheEnabled(true);
        myWebView.getSettings().setAppCachePath(getCacheDir().getPath());
        myWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        myWebView.setHorizontalScrollBarEnabled(false);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.fatwa_menu, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
            // Only the share item is handled here; super still runs for every item, including the
            // toolbar's home button.
            if (item.getItemId() == R.id.share_fatwa) {
                shareArticlePDF();
            }
        return super.onOptionsItemSelected(item);
    }
    private void showToast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }
    /**
     * The icon is chosen from the state read before db.doFavorite runs: a current favorite gets
     * the unfav icon and a non-favorite gets fav, matching the state expected once the call
     * completes.
     */
    private void doFavoriteArticle(){
        if(db.isFavoriteArticle(article.getId())){
            fabFavorite.setImageResource(R.drawable.unfav);
        }else{
            fabFavorite.setImageResource(R.drawable.fav);
        }
        db.doFavorite(article);
    }
    /**
     * The checks run in a fixed order. First, an active download, found by the id stored under the
     * PDF URL (default -1), is cancelled, and its preference and Download row are removed.
     * Otherwise an existing file is opened. Otherwise, if the device is online, a new download
     * starts. The file name is the article id plus Constants.PDF, the same name that
     * checkPDFResala and shareArticlePDF compute.
     */
    private void downloadPDFArticle(){
        download_fatwa_pdf_link=article.getPdfUrl();
        download_fatwa_pdf_name=article.getId()+Constants.PDF;
        String root_file_path = Common.rootFilePath(getApplicationContext(),download_fatwa_pdf_name);
        if(MediaDownloadManager.isMediaDownloading(Preferences.getLongPreference(this,download_fatwa_pdf_link,-1))){
            MediaDownloadManager.cancelDownload(Preferences.getLongPreference(this,download_fatwa_pdf_link,-1));
            Preferences.unsetLongPreference(this,download_fatwa_pdf_link);
            ClientDBManager.getInstance(this).deleteDownloadMedia(article.getId(), MediaType.ARTICLE.getValue());
            fabDownload.setImageResource(R.drawable.baseline_get_app_white_24);
        }else if (SDCardManager.isMediaDownloaded(download_fatwa_pdf_name,root_file_path)){
            openPDF(root_file_path);
            fabDownload.setImageResource(R.drawable.baseline_book_white_24);
        }else{
            if(Common.isOnline(this)){
                // The returned id is stored under the PDF URL so later taps, a recreated activity
                // and downloadComplete can all find this download.
                download_pdf_id=MediaDownloadManager.startDownload(download_fatwa_pdf_name,download_fatwa_pdf_link,root_file_path);
                Preferences.setLongPreference(this,download_fatwa_pdf_link,download_pdf_id);
                // The Download row is added when the download starts, not when it finishes;
                // downloadComplete deletes it again on failure or cancellation.
                ClientDBManager.getInstance(this).addDownloadMedia(getDownloadObj(article));
                showToast("Downloading start...");
                fabDownload.setImageResource(R.drawable.baseline_clear_white_24);
            }else{
                showToast("No Internet");
            }
        }
    }

    /**
     * Same viewer logic as DownloadActivity.openPDF: an existence check, a FileProvider URI with a
     * read grant above M, a raw file URI otherwise, and any startActivity exception shown as a
     * toast.
     */
    private void openPDF(String root_file_path) {
        File file = new File(root_file_path);
        if (file.exists()) {
            Intent target = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                Uri uri= FileProvider.getUriForFile(this,"com.telnero.qurbanicollection.provider",file);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                    target.setData(uri);
                    target.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }else {
                    target.setDataAndType(uri,"application/pdf");
                    target.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }

            } else {
                target.setDataAndType(Uri.fromFile(file), "application/pdf");
                target.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            }
            try {
                startActivity(target);
            } catch (Exception e) {
                showToast("File Not Started From SdCard ");
                Log.e("error",e+"");
            }
        } else {
            showToast("File Not Found In SdCard ");

        }
    }
    /**
     * Picks the download icon with the same precedence as downloadPDFArticle: clear while
     * downloading, book when the file exists, get-app otherwise. This way the icon matches what
     * the next tap will do. The favorite icon is then set from the database.
     */
    private void checkPDFResala(){
        String file_name =article.getId()+Constants.PDF;
        String root_file_path = Common.rootFilePath(getApplicationContext(),file_name);
        if(MediaDownloadManager.isMediaDownloading(Preferences.getLongPreference(this,article.getPdfUrl(),-1))){
                fabDownload.setImageResource(R.drawable.baseline_clear_white_24);
             }else if (SDCardManager.isMediaDownloaded(file_name,root_file_path)){
                fabDownload.setImageResource(R.drawable.baseline_book_white_24);
             }else{
                 fabDownload.setImageResource(R.drawable.baseline_get_app_white_24);
             }
        if(db.isFavoriteArticle(article.getId())){
            fabFavorite.setImageResource(R.drawable.fav);
        }else{
            fabFavorite.setImageResource(R.drawable.unfav);
        }
    }
    /**
     * Broadcasts without a download id yield -1 and are ignored.
     */
    BroadcastReceiver downloadReciever = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (-1 != id){
                downloadComplete(id);
            }
        }
    };
    /**
     * Maps the DownloadManager status onto this article. Success keeps the Download row and shows
     * the book icon. Constants.STATUS_EMPTY is treated as a cancellation and any other status as a
     * failure; both delete the article's Download row and restore the get-app icon. These branches
     * do not compare the reported id with the stored one.
     */
    private void downloadComplete(long id) {
        String status=MediaDownloadManager.checkStatus(id);
        if(status.equals(Constants.STATUS_SUCCESSFUL)){
            showToast("Download Complete");
            fabDownload.setImageResource(R.drawable.baseline_book_white_24);
        }else if (status.equals(Constants.STATUS_EMPTY)){
            ClientDBManager.getInstance(this).deleteDownloadMedia(article.getId(), MediaType.ARTICLE.getValue());
            showToast("Downloading Cancel");
            fabDownload.setImageResource(R.drawable.baseline_get_app_white_24);
        } else {
            ClientDBManager.getInstance(this).deleteDownloadMedia(article.getId(), MediaType.ARTICLE.getValue());
            showToast("Download Failed");
            fabDownload.setImageResource(R.drawable.baseline_get_app_white_24);
        }
        // The id is dropped from MediaDownloadManager's tracking whatever the status; the
        // preference is cleared only when it still holds this same id.
        MediaDownloadManager.removeDownloadRefrence(id);
        if(Preferences.getLongPreference(this,article.getPdfUrl(),-1)==id){
            Preferences.unsetLongPreference(this,article.getPdfUrl());
        }
    }

    /**
     * When the PDF is on disk, a dialog offers sharing either the file or the link; without the
     * file, the link is shared directly. The dialog's OK and Cancel buttons are relabelled for the
     * two choices, and each dismisses the dialog before sharing.
     */
    private void shareArticlePDF(){
        String file_name =article.getId()+Constants.PDF;
        final String root_file_path = Common.rootFilePath(getApplicationContext(),file_name);
        if(SDCardManager.isMediaDownloaded(file_name,root_file_path)) {
            final Dialog dialog = new Dialog(this);
            dialog.setCancelable(true);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_popup_message);
            TextView heading = dialog.findViewById(R.id.heading);
            heading.setText("Share Article");
            TextView text = dialog.findViewById(R.id.text);
            text.setText("Do you want to share as PDF or Link ?");
            final Button sharePdfButton = dialog.findViewById(R.id.dialogButtonOK);
            sharePdfButton.setText("Share PDF");
            final Button shareLinkButton = dialog.findViewById(R.id.dialogButtonCancel);
            shareLinkButton.setText("Share Link");
            sharePdfButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    shareMediaContent(root_file_path);
                }
            });
            shareLinkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    shareMediaLink();
                }
            });

            dialog.show();
        }else{
            shareMediaLink();
        }
    }
    /**
     * Sends plain text made of the Urdu topic, a fixed caption and the PDF URL to any app that
     * accepts ACTION_SEND text.
     */
    private void shareMediaLink() {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        i.putExtra(Intent.EXTRA_TEXT, article.getUrudTopic() + "\n An Inspiring Article(Fatawa) of Qurbani Collection App \n " + article.getPdfUrl());
        startActivity(i);
    }

    /**
     * Attaches the path, parsed as a URI, as EXTRA_STREAM with the PDF type, and opens a chooser
     * whose title includes the app's store listing built from the package name.
     */
    private void shareMediaContent(String path) {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        i.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
        i.setType("application/pdf");
        startActivity(Intent.createChooser(i,"share from "+"\n"+ "https://play.google.com/store/apps/details?id=" +getPackageName()));
    }
    /**
     * Copies the article's id and Urdu fields into a Download tagged ARTICLE. DownloadActivity
     * later opens such rows by media id plus Constants.PDF, which matches the file name used here.
     */
    private Download getDownloadObj(Article article){
        Download download=new Download();
        download.setMediaId(article.getId());
        download.setTitle(article.getUrudTopic());
        download.setAuthor(article.getUrduMujeeb());
        download.setQuestion(article.getUrduQuestion());
        download.setDate(article.getUrduDate());
        download.setMediaType(MediaType.ARTICLE.getValue());
        return download;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; without this the receiver would stay registered
        // and keep the destroyed activity referenced.
        unregisterReceiver(downloadReciever);
    }
}
