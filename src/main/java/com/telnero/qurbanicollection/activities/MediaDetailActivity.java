/*
 * Shows one media item taken from the shared AppListMediaResponse singleton and lets the user
 * play, download, cancel, delete or share its audio or its video form. The tab chosen through
 * tabHost sets typeOfMedia, and the download, delete, file-share and status code builds the local
 * path from the roman name plus the MP3 or MP4 extension, so the visible tab decides which file
 * these actions touch. The download reference for a file is stored in Preferences with that file
 * path as the key, which lets checkDownloadIcon restore the Download, Cancel or Delete state when
 * the screen is opened again. A receiver registered in onCreate and removed in onDestroy updates
 * the same button when the system download manager reports a finished download.
 */
package com.telnero.qurbanicollection.activities;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.telnero.qurbanicollection.R;
import com.telnero.qurbanicollection.constants.Constants;
import com.telnero.qurbanicollection.databases.ClientDBManager;
import com.telnero.qurbanicollection.enums.MediaType;
import com.telnero.qurbanicollection.interfaces.OnAudioComplete;
import com.telnero.qurbanicollection.models.AppListMediaResponse;
import com.telnero.qurbanicollection.models.Download;
import com.telnero.qurbanicollection.utilities.Common;
import com.telnero.qurbanicollection.utilities.MediaDownloadManager;
import com.telnero.qurbanicollection.utilities.Preferences;
import com.telnero.qurbanicollection.utilities.SDCardManager;
import com.telnero.qurbanicollection.utilities.ToolbarView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

/**
 * The playback calls used here (playAudio with a completion callback, playPause, isPlaying,
 * getPlayingAudioId, setSeekBar, setTimeCompleted) come from BaseAudioActivity, which holds the
 * player state.
 */
public class MediaDetailActivity extends BaseAudioActivity {
    private ImageView thumbnailAudio;
    private ImageView thumbnailVideo;
    private ImageView audioMedia;
    private ImageView videoMedia;
    private ImageView dnMedia;
    private TextView tvDownload;
    private ImageView shLink;
    private ImageView shCont;
    private TextView title;
    private TextView timer;
    private List<AppListMediaResponse> programList;
    private AppListMediaResponse program;
    private Button btnAudio;
    private Button btnVideo;
    private SeekBar seekBar;
    private TextView tvSize;
    private TextView tvDuration;
    private TextView tvShareContent;
    private Dialog dialog;
    private RelativeLayout tabAudio;
    private RelativeLayout tabVideo;
    /**
     * -1 means no known download. checkDownloadIcon reloads it from Preferences for the current
     * tab's file, and starting a download replaces it with the new reference.
     */
    private long downloadReference = -1;
    /**
     * Path used as the Preferences key for the reference. It stays null until a download is
     * started from this screen.
     */
    private String downloadReferenceKey;
    /**
     * MediaType value of the visible tab. It starts at 0, and tabHost overwrites it in onCreate
     * before any click handler can read it.
     */
    private int typeOfMedia = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_detail);
        ToolbarView toolbarView = new ToolbarView("Media", true, this);
        toolbarView.initializeView();
        // Runs before tabHost, because checkDownloadIcon queries MediaDownloadManager for the
        // stored reference.
        MediaDownloadManager.init(this);
        init();
        // programList and program must be loaded before setLayout and tabHost, since both read
        // program.
        programList = AppListMediaResponse.getInstance().getCompleteModel();
        program = AppListMediaResponse.getInstance().getModel();
        setLayout();
        // Opens on the audio tab. This also sets typeOfMedia and the download button state.
        tabHost(MediaType.AUDIO.getValue());
        btnAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabHost(MediaType.AUDIO.getValue());
            }
        });
        btnVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabHost(MediaType.VIDEO.getValue());
            }
        });
        audioMedia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The play button always works on the MP3 file, whatever value typeOfMedia holds.
                String name = program.getNameInRoman() + Constants.MP3;
                String audioFile = Common.rootFilePath(getApplicationContext(), name);
                // The check uses the reference held in the field. While that download is still
                // running, the local file is not played.
                if (MediaDownloadManager.isMediaDownloading(downloadReference)) {
                    showToast("Downloading");
                } else if (SDCardManager.isMediaDownloaded(name, audioFile)) {
                    // Compares against the path the base activity is currently playing. A
                    // different path starts fresh playback with the seek bar and timer bound. The
                    // same path only toggles pause, and the icon is flipped to match the new
                    // state.
                    if (!getPlayingAudioId().equals(audioFile)) {
                        playAudio(audioFile);
                        audioMedia.setImageResource(R.drawable.baseline_pause_circle_outline_white_24);
                    } else {
                        if (isPlaying()) {
                            playPause();
                            audioMedia.setImageResource(R.drawable.baseline_play_circle_outline_white_24);
                        } else {
                            playPause();
                            audioMedia.setImageResource(R.drawable.baseline_pause_circle_outline_white_24);
                        }
                    }
                } else if (Common.isOnline(getApplicationContext())) {
                    playMediaAudio(program.getAudioUrl());
                } else {
                    showToast("No Internet");
                }
            }
        });
        videoMedia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playMediaVideo(program);
            }
        });

        dnMedia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadMedia();
            }
        });

        shLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareMediaLink();
            }
        });
        shCont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picks the file of the visible tab. For example, on the video tab the MP4 copy is
                // shared, and it must already exist locally.
                String extension = MediaType.AUDIO.getValue() == typeOfMedia ? Constants.MP3 : Constants.MP4;
                String fileName = program.getNameInRoman() + extension;
                String filePath = Common.rootFilePath(getApplicationContext(), fileName);
                if (SDCardManager.isMediaDownloaded(fileName, filePath)) {
                    // shareMediaContent addresses a single fixed package, so sharing is only
                    // attempted once Common reports that app as installed.
                    if (Common.appInstalledOrNot(getApplicationContext())) {
                        shareMediaContent(filePath);
                    } else {
                        showToast("Whatsapp not install");
                    }
                } else {
                    showToast("Please download media");
                }
            }
        });

        // Receives completion broadcasts for every download id, not only the ones started here.
        // onDestroy must unregister it, or the receiver outlives the activity.
        registerReceiver(downloadReciever, new IntentFilter(android.app.DownloadManager.ACTION_DOWNLOAD_COMPLETE));

    }

    /**
     * Binds every view field. It must run before setLayout and tabHost, which write to these
     * views.
     */
    private void init() {
        thumbnailAudio = findViewById(R.id.equilzier);
        thumbnailVideo = findViewById(R.id.playImage);
        audioMedia = findViewById(R.id.audioPlay);
        videoMedia = findViewById(R.id.videoPlay);
        title = findViewById(R.id.tvHeading);
        shLink = findViewById(R.id.shareLink);
        shCont = findViewById(R.id.shareContent);
        tvShareContent = findViewById(R.id.tv_share_content);
        dnMedia = findViewById(R.id.downloadMedia);
        tvDownload = findViewById(R.id.tv_share_download);
        btnAudio = findViewById(R.id.btn_audio);
        btnVideo = findViewById(R.id.btn_video);
        tabAudio = findViewById(R.id.div_audio);
        tabVideo = findViewById(R.id.div_video);
        seekBar = findViewById(R.id.seekbar);
        timer = findViewById(R.id.timer);
        tvDuration = findViewById(R.id.tvDuration);
        tvSize = findViewById(R.id.tvSize);

    }

    private void setLayout() {
        title.setText(program.getNameInRoman());
        // Appending + "" turns each value into a String, so setText receives text.
        tvDuration.setText(program.getDuration() + "");
        tvSize.setText(program.getFileSize() + "");
        // The same thumbnail fills both tabs' images, and the loading drawable is shown until the
        // picture arrives.
        Picasso.with(getApplicationContext()).load(program.getThumbnailUrl()).placeholder(R.drawable.loading).into(thumbnailAudio);
        Picasso.with(getApplicationContext()).load(program.getThumbnailUrl()).placeholder(R.drawable.loading).into(thumbnailVideo);
    }

    /**
     * Any value other than the audio value selects the video tab.
     */
    private void tabHost(int media) {
        if (media == MediaType.AUDIO.getValue()) {
            tabAudio.setVisibility(View.VISIBLE);
            tabVideo.setVisibility(View.GONE);
            typeOfMedia = media;
            tvShareContent.setText("Share Audio");
            btnAudio.setBackground(getDrawable(R.drawable.btn_back_bg));
            btnVideo.setBackground(getDrawable(R.drawable.btn_bg));

        } else {
            tabAudio.setVisibility(View.GONE);
            tabVideo.setVisibility(View.VISIBLE);
            typeOfMedia = media;
            tvShareContent.setText("Share Video");
            btnAudio.setBackground(getDrawable(R.drawable.btn_bg));
            btnVideo.setBackground(getDrawable(R.drawable.btn_back_bg));
        }
        // Each tab has its own file, so the button is recomputed on every switch. For example, if
        // only the MP3 exists, the audio tab shows Delete and the video tab shows Download.
        checkDownloadIcon(program);
    }

    /**
     * The order of the checks matters. A running download is tested before an existing file, so a
     * file that is still being written shows Cancel rather than Delete.
     */
    private void checkDownloadIcon(AppListMediaResponse model) {
        String extension = MediaType.AUDIO.getValue() == typeOfMedia ? Constants.MP3 : Constants.MP4;
        String fileName = model.getNameInRoman() + extension;
        String filePath = Common.rootFilePath(getApplicationContext(), fileName);
        SDCardManager.getMedia(model.getNameInRoman() + extension, filePath);
        // Stores the reference for this tab's path in the field, or -1 if none is stored. The
        // audio button and the download dialog later read it from there.
        downloadReference = Preferences.getLongPreference(this, filePath, -1);
        if (MediaDownloadManager.isMediaDownloading(downloadReference)) {
            dnMedia.setImageResource(R.drawable.baseline_clear_white_24);
            tvDownload.setText("Cancel");
        } else if (SDCardManager.isMediaDownloaded(model.getNameInRoman() + extension, filePath)) {
            dnMedia.setImageResource(R.drawable.baseline_delete_white_24);
            tvDownload.setText("Delete");
        } else {
            dnMedia.setImageResource(R.drawable.baseline_get_app_white_24);
            tvDownload.setText("Download");
        }
    }

    /**
     * Opens the local MP4 if it exists. Otherwise it streams the remote media URL, but only when
     * online.
     */
    private void playMediaVideo(AppListMediaResponse model) {
        String videoName = model.getNameInRoman() + Constants.MP4;
        String videoPath = Common.rootFilePath(getApplicationContext(), videoName);
        if (SDCardManager.isMediaDownloaded(videoName, videoPath)) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // Gives the receiving app read access to the content URI. Without the grant, that app
            // cannot open the file.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            File file = new File(videoPath);
            // Turns the file path into a content URI under the app's provider authority, because
            // recent Android versions reject plain file URIs passed to other apps.
            Uri videoUri = FileProvider.getUriForFile(getApplicationContext(), "com.telnero.qurbanicollection.provider", file);
            intent.setDataAndType(videoUri, "video/*");
            intent.resolveActivity(getPackageManager());
            startActivity(intent);

        } else {
            if (Common.isOnline(this)) {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(model.getMediaUrl()));
                intent.setDataAndType(Uri.parse(model.getMediaUrl()), "video/mp4");
                startActivity(intent);
            } else {
                showToast("No Internet");
            }
        }
    }

    /**
     * Opens the remote audio URL in whatever external app handles the intent. Nothing is played
     * in-process here.
     */
    private void playMediaAudio(String audioUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(audioUrl));
        intent.setDataAndType(Uri.parse(audioUrl), "video/mp4");
        startActivity(intent);
    }

    /**
     * Binds the timer and seek bar before calling the base two-argument playAudio, so that
     * playback can update them. When playback finishes, a toast is shown.
     */
    private void playAudio(String filePath) {
        setTimeCompleted(timer);
        setSeekBar(seekBar);
        playAudio(filePath, new OnAudioComplete() {
            @Override
            public void onFinish() {
                showToast("Audio Finish");
            }
        });
    }

    /**
     * Shows one of three confirmation dialogs, chosen by the state of the current tab's file:
     * cancel when a download is running, delete when the file exists, and download otherwise. All
     * three require the device to be online. Here the reference is read fresh from Preferences
     * rather than from the field.
     */
    private void downloadMedia() {
        String extension = MediaType.AUDIO.getValue() == typeOfMedia ? Constants.MP3 : Constants.MP4;
        String fileName = program.getNameInRoman() + extension;
        String filePath = Common.rootFilePath(getApplicationContext(), fileName);
        long reference = Preferences.getLongPreference(getApplicationContext(), filePath, -1);
        if (Common.isOnline(getApplicationContext())) {
            if (MediaDownloadManager.isMediaDownloading(reference)) {
                dialog = new Dialog(MediaDetailActivity.this);
                dialog.setCancelable(false);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.custom_popup_message);
                TextView header = dialog.findViewById(R.id.heading);
                header.setText("Cancel");
                TextView text = dialog.findViewById(R.id.text);
                text.setText("Are you sure you want to cancel download?");
                Button ok = dialog.findViewById(R.id.dialogButtonOK);
                Button cancel = dialog.findViewById(R.id.dialogButtonCancel);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Whether or not the download is still running when OK is pressed, the
                        // reference stored for the path is cancelled. If Preferences still holds
                        // that key, the reference is also removed.
                        if (MediaDownloadManager.isMediaDownloading(reference)) {
                            MediaDownloadManager.cancelDownload(Preferences.getLongPreference(getApplicationContext(), filePath, -1));
                            boolean isDownloaded = Preferences.isLongPreference(getApplicationContext(), filePath);
                            if (isDownloaded) {
                                MediaDownloadManager.removeDownloadRefrence(Preferences.getLongPreference(getApplicationContext(), filePath, -1));
                            }
                        } else {
                            MediaDownloadManager.cancelDownload(Preferences.getLongPreference(getApplicationContext(), filePath, -1));
                            if (Preferences.isLongPreference(getApplicationContext(), filePath)) {
                                MediaDownloadManager.removeDownloadRefrence(Preferences.getLongPreference(getApplicationContext(), filePath, -1));
                            }
                        }
                        // Removes the client database row for this item and media type, then
                        // resets the button to Download.
                        ClientDBManager.getInstance(getApplicationContext()).deleteDownloadMedia(program.getId(), typeOfMedia);
                        dnMedia.setImageResource(R.drawable.baseline_get_app_white_24);
                        tvDownload.setText("Download");
                        showToast("Download cancelled");
                        dialog.dismiss();
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            } else if (SDCardManager.isMediaDownloaded(fileName, filePath)) {
                dialog = new Dialog(MediaDetailActivity.this);
                dialog.setCancelable(false);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.custom_popup_message);
                TextView header = dialog.findViewById(R.id.heading);
                header.setText("Delete");
                TextView text = dialog.findViewById(R.id.text);
                text.setText("Are you sure you want to delete media?");
                Button ok = dialog.findViewById(R.id.dialogButtonOK);
                Button cancel = dialog.findViewById(R.id.dialogButtonCancel);
                // Deletes the local file first and then the database row for this item and media
                // type. After that, the button returns to Download.
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteDownloadedFile(filePath);
                        ClientDBManager.getInstance(getApplicationContext()).deleteDownloadMedia(program.getId(), typeOfMedia);
                        dnMedia.setImageResource(R.drawable.baseline_get_app_white_24);
                        tvDownload.setText("Download");
                        dialog.dismiss();
                        showToast("Delete media");
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            } else {
                dialog = new Dialog(MediaDetailActivity.this);
                dialog.setCancelable(false);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.custom_popup_message);
                TextView header = dialog.findViewById(R.id.heading);
                header.setText("Download");
                TextView text = dialog.findViewById(R.id.text);
                text.setText("Do you want to download " + (MediaType.AUDIO.getValue() == typeOfMedia ? "audio" : "video") + " ?");
                Button ok = dialog.findViewById(R.id.dialogButtonOK);
                Button cancel = dialog.findViewById(R.id.dialogButtonCancel);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The audio tab downloads from the audio URL and the video tab from the
                        // media URL. Both go to the same path that checkDownloadIcon later
                        // inspects.
                        if (typeOfMedia == MediaType.AUDIO.getValue()) {
                            if (!SDCardManager.isMediaDownloaded(fileName, filePath)) {
                                if (!MediaDownloadManager.isMediaDownloading(downloadReference)) {
                                    String url = program.getAudioUrl();
                                    // startDownload returns the system reference. It is stored in
                                    // the field and in Preferences under the file path, so
                                    // checkDownloadIcon and downloadComplete can find it later.
                                    downloadReference = MediaDownloadManager.startDownload(program.getNameInRoman() + extension, url, filePath);
                                    downloadReferenceKey = filePath;
                                    Preferences.setLongPreference(getApplicationContext(), downloadReferenceKey, downloadReference);
                                    dnMedia.setImageResource(R.drawable.baseline_clear_white_24);
                                    tvDownload.setText("Cancel");
                                } else {
                                    showToast("Media is Downloading");
                                }
                            } else {
                                showToast("Media is Downloaded");
                            }
                        } else {
                            if (!SDCardManager.isMediaDownloaded(program.getNameInRoman() + extension, filePath)) {
                                if (!MediaDownloadManager.isMediaDownloading(downloadReference)) {
                                    String url = program.getMediaUrl();
                                    downloadReference = MediaDownloadManager.startDownload(program.getNameInRoman() + extension, url, filePath);
                                    downloadReferenceKey = filePath;
                                    dnMedia.setImageResource(R.drawable.baseline_clear_white_24);
                                    tvDownload.setText("Cancel");
                                } else {
                                    showToast("Media is Downloading");
                                }
                            } else {
                                showToast("Media is Downloaded");
                            }
                        }
                        // Runs after either branch. It records the item in the client database and
                        // writes the reference under the path key again.
                        ClientDBManager.getInstance(getApplicationContext()).addDownloadMedia(getDownloadObj(program));
                        Preferences.setLongPreference(getApplicationContext(), downloadReferenceKey, downloadReference);
                        showToast("Download started");
                        dialog.dismiss();
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        } else {
            showToast("No Internet");
        }
    }

    /**
     * Returns true only when the path is non-empty, the file exists and deletion succeeds. A null
     * path, an empty path or a missing file returns false.
     */
    private boolean deleteDownloadedFile(String path) {
        if (path != null && !path.isEmpty()) {
            File file = new File(path);
            if (file.exists()) {
                return file.delete();
            }
        }
        return false;
    }

    /**
     * Shares the file at path through a chooser restricted to one package. The chooser title
     * carries the app's store page address, built from the package name.
     */
    private void shareMediaContent(String path) {
        String link = "https://play.google.com/store/apps/details?id=" + this.getPackageName();
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
        shareIntent.setType("video/.mp4");
        shareIntent.setPackage("com.whatsapp");
        Intent chooser = Intent.createChooser(shareIntent, "share from \n" + link);
        startActivity(chooser);
    }

    /**
     * Shares text made of the native name, a fixed line and the remote URL of the visible tab's
     * media. No file is attached.
     */
    private void shareMediaLink() {
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        if (typeOfMedia == MediaType.AUDIO.getValue())
            intent.putExtra(Intent.EXTRA_TEXT, program.getNameInNative() + "\n An Inspiring Audio of Qurbani Collection App \n " + program.getAudioUrl());
        else
            intent.putExtra(Intent.EXTRA_TEXT, program.getNameInNative() + "\n An Inspiring Video of Qurbani Collection App \n " + program.getMediaUrl());
        startActivity(intent);
    }

    BroadcastReceiver downloadReciever = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // -1 is the default when the broadcast carries no id, so such broadcasts are ignored.
            long id = intent.getLongExtra(android.app.DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (-1 != id) {
                downloadComplete(id);
            }
        }
    };

    /**
     * On success, the button becomes Delete if the id equals the reference recorded for either the
     * audio URL or the media URL. On any other status, the current tab's local file and database
     * row are removed and the button returns to Download. In both cases the id is then forgotten.
     */
    private void downloadComplete(long id) {
        // If any step throws, the method stops at that point, and no further UI change or
        // reference removal happens.
        try {
            String status = MediaDownloadManager.checkStatus(id);
            if (status.equals(Constants.STATUS_SUCCESSFUL)) {
                if (MediaDownloadManager.getDownloadRefrence(program.getAudioUrl()) == id) {
                    dnMedia.setImageResource(R.drawable.baseline_delete_white_24);
                    tvDownload.setText("Delete");
                }
                if (MediaDownloadManager.getDownloadRefrence(program.getMediaUrl()) == id) {
                    dnMedia.setImageResource(R.drawable.baseline_delete_white_24);
                    tvDownload.setText("Delete");
                }
                showToast("Download Complete");
            } else {
                String extension = MediaType.AUDIO.getValue() == typeOfMedia ? Constants.MP3 : Constants.MP4;
                String fileName = program.getNameInRoman() + extension;
                String filePath = Common.rootFilePath(getApplicationContext(), fileName);
                deleteDownloadedFile(filePath);
                ClientDBManager.getInstance(getApplicationContext()).deleteDownloadMedia(program.getId(), typeOfMedia);
                dnMedia.setImageResource(R.drawable.baseline_get_app_white_24);
                tvDownload.setText("Download");
            }
            // Dropping the reference after either outcome keeps a later broadcast from matching
            // this id again.
            MediaDownloadManager.removeDownloadRefrence(id);
        } catch (Exception e) {

        }
    }


    private void showToast(String msg) {
        // Uses the application context with the long duration.
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Builds the database record from program and the current typeOfMedia. The stored link and
     * media type therefore follow the tab that was visible when the download was confirmed.
     */
    private Download getDownloadObj(AppListMediaResponse model) {
        Download download = new Download();
        download.setMediaId(model.getId());
        download.setTitle(model.getNameInRoman());
        download.setThumbnail(model.getThumbnailUrl());
        // The audio value selects the audio URL. Any other value selects the media URL.
        download.setLink(typeOfMedia == MediaType.AUDIO.getValue() ? model.getAudioUrl() : model.getMediaUrl());
        download.setDuration(model.getDuration());
        download.setSize(model.getFileSize());
        download.setMediaType(typeOfMedia);
        return download;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(downloadReciever);
    }
}
