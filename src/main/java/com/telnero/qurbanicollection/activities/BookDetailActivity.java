/*
 * Shows one book's details and lets the user open or share its PDF. onCreate reads the book_id
 * extra, loads the book through BookDBManager and fills the views. It then copies the bundled PDF
 * from assets/books into the app's external Downloads directory on a background task. The Open
 * button and the share action both build paths from that directory and the name produced by
 * bookNameAsPDF. A download-complete receiver, registered in onCreate and unregistered in
 * onDestroy, passes system download results to downloadComplete, which updates the button text,
 * the download records and the stored download id.
 */
package com.telnero.qurbanicollection.activities;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.telnero.qurbanicollection.R;
import com.telnero.qurbanicollection.constants.Constants;
import com.telnero.qurbanicollection.databases.BookDBManager;
import com.telnero.qurbanicollection.databases.ClientDBManager;
import com.telnero.qurbanicollection.enums.MediaType;
import com.telnero.qurbanicollection.models.BookItems;
import com.telnero.qurbanicollection.models.Download;
import com.telnero.qurbanicollection.utilities.Common;
import com.telnero.qurbanicollection.utilities.MediaDownloadManager;
import com.telnero.qurbanicollection.utilities.Preferences;
import com.telnero.qurbanicollection.utilities.SDCardManager;
import com.telnero.qurbanicollection.utilities.ToolbarView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BookDetailActivity extends AppCompatActivity {

    private ImageView coverImg;
    private TextView tvTitle, tvAuthor, tvPublisher, tvPage;
    private Button btnShare, btnDownload;
    private BookItems book;
    /**
     * App-specific external Downloads directory set in onCreate; every local path built by
     * openPDF, copyFile and sharing is this directory plus a file name, so it must be set before
     * those run.
     */
    private File filePath;
    /**
     * Remote URL and local file name of the PDF; the URL also serves as the preference key under
     * which the download id is stored.
     */
    private String download_book_pdf_link, download_book_pdf_name;
    /**
     * Id returned by MediaDownloadManager.startDownload for the PDF download started from this
     * screen.
     */
    private long download_pdf_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_detail);
        ToolbarView mToolbarView = new ToolbarView("Book", true, this);
        mToolbarView.initializeView();
        // Initialised before any download status lookup or start made through
        // MediaDownloadManager.
        MediaDownloadManager.init(this);
        init();
        // Defaults to 0 when no id was passed; the lookup result goes straight to bookPopulate.
        int book_id = getIntent().getIntExtra("book_id", 0);
        book = BookDBManager.getInstance(this).findBooksbyId(book_id);
        bookPopulate(book);

        filePath = this.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);

        // download pdf from assets to local
        pdfAssetsToLocal();

        // The Open button opens the asset copy by its derived name, not a file at the rootFilePath
        // destination.
        btnDownload.setOnClickListener(view -> openPDF(bookNameAsPDF()));

        btnShare.setOnClickListener(view -> {
            //share file in whatsapp
            if (Common.appInstalledOrNot(getApplicationContext())) {
                // Shares the asset copy from the Downloads directory only when
                // Common.appInstalledOrNot reports the target app present; otherwise it only shows
                // a toast.
                shareMediaContent(filePath + "/" + bookNameAsPDF());
            } else {
                showToast("Whatsapp not install");
            }

        });
        // Receives every download-complete broadcast, not only this book's; downloadComplete
        // clears the stored id only when the ids match.
        registerReceiver(downloadReciever, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

    }

    private void init() {
        coverImg = findViewById(R.id.book_cover_img);
        tvTitle = findViewById(R.id.tv_title);
        tvAuthor = findViewById(R.id.tv_author);
        tvPublisher = findViewById(R.id.tv_publisher);
        tvPage = findViewById(R.id.tv_pages);
        btnDownload = findViewById(R.id.btn_download);
        btnShare = findViewById(R.id.btn_share);
    }

    private void bookPopulate(BookItems book) {
        // Picasso loads the cover asynchronously and shows the loading drawable until it arrives.
        Picasso.with(this).load(book.getBookImage()).placeholder(R.drawable.loading).into(coverImg);
        tvTitle.setText(book.getNameNormal());
        tvAuthor.setText("Author : " + book.getWriter());
        tvPublisher.setText("Publisher : " + book.getPublisher());
        tvPage.setText("Pages : " + String.valueOf(book.getPages()));
    }


    /**
     * Works as a three-way toggle keyed by the book URL. If the id stored under that URL is still
     * downloading, the download is cancelled and its preference and Download record are removed.
     * Otherwise, if the file already exists at the destination, it is opened. Otherwise, when
     * online, a new download starts and its id and a Download record are saved. For example, book
     * id 7 gives the file name 7 plus Constants.PDF under Common.rootFilePath.
     */
    private void downloadPDFResala() {
        download_book_pdf_link = book.getBookUrl();
        download_book_pdf_name = book.getId() + Constants.PDF;
        String destination = Common.rootFilePath(getApplicationContext(), download_book_pdf_name);

        // -1 is the default when no id has been stored for this URL.
        if (MediaDownloadManager.isMediaDownloading(Preferences.getLongPreference(this, download_book_pdf_link, -1))) {

            // cancel download
            MediaDownloadManager.cancelDownload(Preferences.getLongPreference(this, download_book_pdf_link, -1));
            Preferences.unsetLongPreference(this, download_book_pdf_link);
            ClientDBManager.getInstance(this).deleteDownloadMedia(book.getId(), MediaType.BOOK.getValue());
            btnDownload.setText("Download");
        } else {
            if (SDCardManager.isMediaDownloaded(download_book_pdf_name, destination)) {
                openPDF(destination);
                btnDownload.setText("Open");
            } else {
                if (Common.isOnline(this)) {
                    // The id is stored under the URL key so that checkPDFResala and
                    // downloadComplete can find this download later.
                    download_pdf_id = MediaDownloadManager.startDownload(download_book_pdf_name, download_book_pdf_link, destination);
                    // set long of pdf download id
                    Preferences.setLongPreference(this, download_book_pdf_link, download_pdf_id);
                    ClientDBManager.getInstance(this).addDownloadMedia(getDownloadObj(book));
                    showToast("Downloading start...");
                    btnDownload.setText("Cancel");
                } else {
                    showToast("No Internet");
                }
            }
        }
    }

    /**
     * Runs the asset copy off the main thread; the result is discarded, so failures appear only in
     * the log.
     */
    private void pdfAssetsToLocal() {
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... strings) {
                copyFile(bookNameAsPDF());

                return null;
            }

        }.execute();
    }

    private String bookNameAsPDF() {
        // Spaces become underscores and letters become lower case, so a roman name such as Qurbani
        // Ke Masail becomes qurbani_ke_masail plus Constants.PDF; a file with that name must exist
        // under assets/books for the copy to succeed.
        return book.getNameRoman().replace(" ", "_").toLowerCase() + Constants.PDF;
    }

    /**
     * Opens a file under filePath in an external viewer, or shows a toast when the file is missing
     * or no app accepts the intent.
     */
    private void openPDF(String file) {

        File pdfFile = new File(filePath + "/" + file);
        if (pdfFile.exists()) //Checking for the file is exist or not
        {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri url = null;
            // Above API M a FileProvider content URI with the app's provider authority is used;
            // plain file URIs are used only on M and below.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                url = FileProvider.getUriForFile(this, "com.telnero.qurbanicollection.provider", pdfFile);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.setData(url);
                    // Grants read permission so the receiving app can open the content URI.
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    intent.setDataAndType(url, "application/pdf");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // clean top
                }
            } else {
                url = Uri.fromFile(pdfFile);
                intent.setDataAndType(url, "application/pdf");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // clean top
            }
            // startActivity throws when no installed app can handle the intent; the exception is
            // caught and reported with a toast.
            try {
                startActivity(intent);
            } catch (Exception e) {
                showToast("File Not Started From SdCard ");
                Log.e("error", "" + e);
            }
        } else {

            showToast("File Not Found In SdCard ");
        }
    }

    /**
     * Sets the button label from the download state: Cancel while the stored download id is still
     * running, Open when the file exists at its destination, and Download otherwise. It uses the
     * same preference key and file name as downloadPDFResala.
     */
    private void checkPDFResala() {
        String bookNameAsPDF = book.getId() + Constants.PDF;
        String pathToSave = Common.rootFilePath(getApplicationContext(), bookNameAsPDF);

        if (MediaDownloadManager.isMediaDownloading(Preferences.getLongPreference(this, book.getBookUrl(), -1))) {
            // book is downloading
            btnDownload.setText("Cancel");
        } else {
            if (SDCardManager.isMediaDownloaded(bookNameAsPDF, pathToSave)) {
                //book is already downloaded
                btnDownload.setText("Open");
            } else {
                // show download able option if not downloaded
                btnDownload.setText("Download");
            }
        }
    }

    /**
     * Intents without a download id yield -1 and are ignored.
     */
    BroadcastReceiver downloadReciever = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (-1 != id) {
                downloadComplete(id);
            }
        }
    };


    /**
     * Maps the download status to the button state. On success the Download record is kept and the
     * button shows Open. The empty status, treated as a cancel, and any other status delete the
     * book's Download record and set the button back to Download. In every case the manager
     * reference is removed. The stored id is cleared only if it equals this one, so a completion
     * for another download leaves this book's id in place.
     */
    private void downloadComplete(long downloadID) {
        String status = MediaDownloadManager.checkStatus(downloadID);
        if (status.equals(Constants.STATUS_SUCCESSFUL)) {
            showToast("Download Complete");
            btnDownload.setText("Open");
        } else if (status.equals(Constants.STATUS_EMPTY)) {
            showToast("Downloading Cancel");
            ClientDBManager.getInstance(this).deleteDownloadMedia(book.getId(), MediaType.BOOK.getValue());
            btnDownload.setText("Download");
        } else {
            showToast("Download Failed");
            ClientDBManager.getInstance(this).deleteDownloadMedia(book.getId(), MediaType.BOOK.getValue());
            btnDownload.setText("Download");
        }
        MediaDownloadManager.removeDownloadRefrence(downloadID);
        if (Preferences.getLongPreference(this, book.getBookUrl(), -1) == downloadID) {
            Preferences.unsetLongPreference(this, book.getBookUrl());
        }
    }

    /**
     * Shares a plain-text message made of the book's roman name and its URL.
     */
    private void shareMediaLink() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(Intent.EXTRA_TEXT,
                book.getNameRoman() + " An Inspiring Booklet of Qurbani Collection App " + " \n" + book.getBookUrl());
        startActivity(intent);
    }

    /**
     * Builds the record passed to addDownloadMedia; the locale ur is stored as Urdu, and any other
     * value is kept as it is.
     */
    private Download getDownloadObj(BookItems book) {
        Download download = new Download();
        download.setMediaId(book.getId());
        download.setTitle(book.getNameRoman());
        download.setThumbnail(book.getBookImage());
        download.setLocale(book.getLocale().equals("ur") ? "Urdu" : book.getLocale());
        download.setMediaType(MediaType.BOOK.getValue());
        return download;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the receiver does not outlive the activity.
        unregisterReceiver(downloadReciever);
    }


    /**
     * Sends the given path as a stream to one specific app package through a chooser.
     */
    private void shareMediaContent(String filePath) {
        Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
        whatsappIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        whatsappIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(filePath));
        whatsappIntent.setType("video/.mp4");
        whatsappIntent.setPackage("com.whatsapp");
        startActivity(Intent.createChooser(whatsappIntent, "share from \n" + "https://play.google.com/store/apps/details?id=" + getPackageName()));
    }

    /**
     * Copies assets/books/fileName into filePath in 1024-byte chunks until read returns -1,
     * overwriting any earlier copy on each onCreate. Errors are only logged. The output file is
     * created only after the asset opens, so a missing asset leaves no empty file behind.
     */
    private void copyFile(String fileName) {
        AssetManager assetManager = getAssets();
        InputStream in = null;
        OutputStream out = null;
        String newFileName = null;
        try {
            in = assetManager.open("books/" + fileName);
            newFileName = this.filePath + "/" + fileName;
            out = new FileOutputStream(newFileName);

            byte[] buffer = new byte[1024];
            int read = in.read(buffer);
            while (read != -1) {
                out.write(buffer, 0, read);
                read = in.read(buffer);
            }
        } catch (Exception e) {
            Log.e("BOOK_EXCEPTION", "" + e.getMessage());
        } finally {
            try {
                // Each stream is closed only if it was opened, whether or not the copy succeeded.
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                Log.e("BOOK_EXCEPTION", "" + e.getMessage());
            }
        }
    }

    private void showToast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

}
