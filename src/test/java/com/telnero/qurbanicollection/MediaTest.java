/*
 * Robolectric tests for the media screens. MediaActivity pages its list as the user scrolls, a row
 * opens MediaDetailActivity, and the detail screen plays, downloads, shares and deletes audio and
 * video. Audio plays through AudioService. Each test answers the app's requests through
 * AppTestSupport, drives views by clicks, scrolls and looper time, then checks adapters, toasts,
 * started intents, download requests, stored preferences and ClientDBManager rows. Tests that need
 * the service call openFirstMedia, which registers it before the activity binds.
 */
package com.telnero.qurbanicollection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telnero.qurbanicollection.activities.MainActivity;
import com.telnero.qurbanicollection.activities.MediaActivity;
import com.telnero.qurbanicollection.activities.MediaDetailActivity;
import com.telnero.qurbanicollection.databases.ClientDBManager;
import com.telnero.qurbanicollection.enums.MediaType;
import com.telnero.qurbanicollection.models.AppListMediaResponse;
import com.telnero.qurbanicollection.services.AudioService;
import com.telnero.qurbanicollection.utilities.Common;
import com.telnero.qurbanicollection.utilities.Preferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.ExecutorService;

public class MediaTest extends AppTestSupport {

    private static final String AUDIO_URL = "https://data2.media-portal.example/media/1001.mp3";
    private static final String VIDEO_URL = "https://data2.media-portal.example/media/1001.mp4";
    /**
     * The file names carry the heading shown for the first item ("Qurbani Ki Fazilat"). The tests
     * expect the detail screen to look for a downloaded copy under these paths, so writing one
     * byte to either file makes that tab count as downloaded.
     */
    private final File mp3 = new File(Common.rootFilePath(context, "Qurbani Ki Fazilat.mp3"));
    private final File mp4 = new File(Common.rootFilePath(context, "Qurbani Ki Fazilat.mp4"));
    /**
     * Set by openFirstMedia so a test can query the same service instance the detail screen is
     * driving.
     */
    private AudioService audioService;

    /**
     * Answers every page with the same 20 items of a list of totalRows.
     */
    private void answerTwentyItemsOf(int totalRows) throws IOException {
        // Ids run 1 to 20 and never change between pages. The tests only count rows, so repeated
        // ids across pages do not matter. totalRows alone decides how many pages the list may ask
        // for.
        StringBuilder items = new StringBuilder();
        for (int i = 1; i <= 20; i++)
            items.append(i > 1 ? "," : "").append("{\"id\":").append(i).append(",\"nameInRoman\":\"Item ").append(i).append("\"}");
        answerEveryRequestWith(200, "{\"status\":200,\"message\":\"SUCESS\",\"totalRows\":" + totalRows
                + ",\"appListMediaResponses\":[" + items + "]}");
    }

    private MediaActivity openMediaList() throws Exception {
        MainActivity home = start(MainActivity.class);
        home.findViewById(R.id.media_view).performClick();
        MediaActivity media = start(MediaActivity.class, nextStarted(home));
        RecyclerView list = media.findViewById(R.id.rcy_media);
        // Returns only once the first page has filled the adapter, so callers can count rows or
        // click one straight away.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        return media;
    }

    /**
     * Opens the first item's detail screen, with AudioService bound to it as the device would.
     */
    private MediaDetailActivity openFirstMedia() throws Exception {
        // The binder is registered before any activity starts, so MediaDetailActivity's
        // bindService gets this instance rather than a fresh service the test could not reach.
        audioService = Robolectric.setupService(AudioService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(context, AudioService.class), audioService.onBind(null));
        MediaActivity media = openMediaList();
        row(media.findViewById(R.id.rcy_media), 0).findViewById(R.id.layoutClick).performClick();
        return start(MediaDetailActivity.class, nextStarted(media));
    }

    private static void scrollToEnd(RecyclerView list) {
        // The list is given an exact 400x800 size and laid out by hand; without layout it has no
        // rows and scrollBy cannot move. The 1,000,000 px scroll is larger than any content height
        // here, so it always stops at the last row.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 800);
        list.scrollBy(0, 1_000_000);
    }

    private static String text(MediaDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the download button, checks that the confirmation dialog carries the expected
     * heading, and accepts it. The heading shows which of download, cancel or delete the button is
     * currently set to.
     */
    private static Dialog confirm(MediaDetailActivity detail, String heading) {
        detail.findViewById(R.id.downloadMedia).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(heading, ((TextView) dialog.findViewById(R.id.heading)).getText().toString());
        dialog.findViewById(R.id.dialogButtonOK).performClick();
        return dialog;
    }

    @Test
    public void mediaListLoadsFurtherPagesNearItsEndAndOpensAnItem() throws Exception {
        MediaActivity media = openMediaList();
        RecyclerView list = media.findViewById(R.id.rcy_media);
        assertEquals(20, list.getAdapter().getItemCount());
        scrollToEnd(list);
        // The default answer has 25 rows in all, so the second page holds the last 5. A further
        // scroll at the end must not change the count or hide the list.
        waitFor(() -> list.getAdapter().getItemCount() == 25);
        scrollToEnd(list);
        waitAMoment();
        assertEquals(25, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.getVisibility());

        row(list, 22).findViewById(R.id.layoutClick).performClick();
        assertEquals(MediaDetailActivity.class.getName(), nextStarted(media).getComponent().getClassName());
        // The click on position 22 is expected to store that row's model in the
        // AppListMediaResponse singleton, which the detail screen then reads.
        assertEquals(1023, AppListMediaResponse.getInstance().getModel().getId());
    }

    @Test
    public void mediaListAsksNoFurtherPageWhenOnePageHoldsEverything() throws Exception {
        // With totalRows equal to the 20 items of the first page, scrolling to the end must ask
        // nothing more.
        answerTwentyItemsOf(20);
        RecyclerView list = openMediaList().findViewById(R.id.rcy_media);
        scrollToEnd(list);
        waitAMoment();
        assertEquals(20, list.getAdapter().getItemCount());
    }

    @Test
    public void mediaListAsksOnePageAtATimeUntilAllAreLoadedAndKeepsThemOffline() throws Exception {
        // 60 rows at 20 per page means three pages: 20, then 40, then 60. The request count is
        // taken once the first page is in.
        answerTwentyItemsOf(60);
        MediaActivity media = openMediaList();
        RecyclerView list = media.findViewById(R.id.rcy_media);
        int asked = requests.get();
        // Several scroll events near the end before the answer comes ask for one page.
        scrollToEnd(list);
        // Moving up 10 px and back fires more scroll events near the end while the second page may
        // still be loading. The count check below shows they still cost one request.
        list.scrollBy(0, -10);
        list.scrollBy(0, 10);
        waitAMoment();
        assertEquals(40, list.getAdapter().getItemCount());
        assertEquals(asked + 1, requests.get());

        // The current network is kept so it can be restored after goOffline.
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        goOffline();
        scrollToEnd(list);
        // Losing the network with rows already loaded must leave the list shown and the "no data"
        // text hidden.
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, media.findViewById(R.id.noDataTextView).getVisibility());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // A small scroll once back online makes the list ask for the third page. After all 60 rows
        // are in, reaching the end again asks nothing more, so requests end at asked + 2.
        list.scrollBy(0, -10);
        waitFor(() -> list.getAdapter().getItemCount() == 60);
        scrollToEnd(list);
        waitAMoment();
        assertEquals(asked + 2, requests.get());
    }

    @Test
    public void mediaServiceFailuresLeaveTheListAsItIs() throws Exception {
        // Each row holds the HTTP status, the body, and the toast expected for it. Two bodies come
        // with status 200 but report a failure inside; two are HTTP errors.
        String[][] answers = {{"200", "{\"status\":404,\"message\":\"Not Found\"}", "Response Fail"},
                {"200", "{\"status\":200,\"message\":\"FAILED\"}", "Response not found"},
                {"500", "{}", "Api Error : null"}, {"403", "{}", "Api Error : null"}};
        for (String[] answer : answers) {
            answerEveryRequestWith(Integer.parseInt(answer[0]), answer[1]);
            MediaActivity media = start(MediaActivity.class);
            waitFor(() -> answer[2].equals(lastToast()));
            assertEquals(1, requests.get());
            assertEquals(0, ((RecyclerView) media.findViewById(R.id.rcy_media)).getAdapter().getItemCount());
            // On a failure both the "no data" text and the progress bar stay hidden, and the list
            // stays empty.
            assertEquals(View.GONE, media.findViewById(R.id.noDataTextView).getVisibility());
            assertEquals(View.GONE, media.findViewById(R.id.progress_Bar).getVisibility());
        }
    }

    @Test
    public void mediaListOfflineShowsNoData() {
        goOffline();
        MediaActivity media = start(MediaActivity.class);
        assertEquals(View.VISIBLE, media.findViewById(R.id.noDataTextView).getVisibility());
        assertEquals(View.GONE, media.findViewById(R.id.rcy_media).getVisibility());
    }

    @Test
    public void mediaDetailShowsTheItemAndItsTabs() throws Exception {
        // Only the video file exists, so the audio tab offers Download while the video tab offers
        // Delete with its icon.
        Files.write(mp4.toPath(), new byte[]{1});
        MediaDetailActivity detail = openFirstMedia();
        assertEquals("Qurbani Ki Fazilat", text(detail, R.id.tvHeading));
        assertEquals("06:07", text(detail, R.id.tvDuration));
        assertEquals("11 MB", text(detail, R.id.tvSize));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.div_audio).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.div_video).getVisibility());
        assertEquals("Share Audio", text(detail, R.id.tv_share_content));
        assertEquals("Download", text(detail, R.id.tv_share_download));
        // The selected tab's button carries btn_back_bg and the other carries btn_bg. The video
        // click below swaps them.
        assertEquals(R.drawable.btn_back_bg, shadowOf(detail.findViewById(R.id.btn_audio).getBackground()).getCreatedFromResId());

        detail.findViewById(R.id.btn_video).performClick();
        assertEquals(View.GONE, detail.findViewById(R.id.div_audio).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.div_video).getVisibility());
        assertEquals("Share Video", text(detail, R.id.tv_share_content));
        assertEquals("Delete", text(detail, R.id.tv_share_download));
        assertEquals(R.drawable.baseline_delete_white_24, imageOf(detail.findViewById(R.id.downloadMedia)));
        assertEquals(R.drawable.btn_back_bg, shadowOf(detail.findViewById(R.id.btn_video).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.btn_bg, shadowOf(detail.findViewById(R.id.btn_audio).getBackground()).getCreatedFromResId());
    }

    @Test
    public void downloadedAudioPlaysPausesResumesAndFinishesThroughTheService() throws Exception {
        Files.write(mp3.toPath(), new byte[]{1});
        // The fake track runs 200,000 ms (200 s) and takes no time to prepare. The seek bar's
        // maximum is expected to equal this duration.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, Uri.fromFile(mp3)), new ShadowMediaPlayer.MediaInfo(200_000, 0));
        MediaDetailActivity detail = openFirstMedia();
        AudioService service = audioService;
        View play = detail.findViewById(R.id.audioPlay);

        play.performClick();
        // Runs the main looper so playback started by the click is under way before isPlaying is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(service.isPlaying());
        assertEquals(200_000, ((SeekBar) detail.findViewById(R.id.seekbar)).getMax());
        assertEquals(R.drawable.baseline_pause_circle_outline_white_24, imageOf(play));
        // 65 s of looper time should bring the timer text to 01:05.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65));
        waitFor(() -> "01:05".equals(text(detail, R.id.timer)));

        // The same button toggles: pause swaps in the play icon, and a second click resumes.
        play.performClick();
        assertFalse(service.isPlaying());
        assertEquals(R.drawable.baseline_play_circle_outline_white_24, imageOf(play));
        play.performClick();
        assertTrue(service.isPlaying());

        // 65 s played plus 200 s more passes the 200 s end, so completion fires. It toasts and
        // clears the service's audio id.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(200));
        assertEquals("Audio Finish", lastToast());
        assertEquals("", service.getAudioId());

        // Unbound, the service releases its player and stops the timer that reads it.
        service.onUnbind(null);
        // seekBarTimer is private, so it is read by reflection.
        Field timer = AudioService.class.getDeclaredField("seekBarTimer");
        timer.setAccessible(true);
        assertTrue(((ExecutorService) timer.get(service)).isShutdown());
    }

    @Test
    public void audioAndVideoWithoutTheirFileStreamOnlineOrToast() throws Exception {
        MediaDetailActivity detail = openFirstMedia();
        detail.findViewById(R.id.audioPlay).performClick();
        // With no local file, playing streams the remote URL. Video also carries the video/mp4
        // type.
        assertEquals(AUDIO_URL, nextStarted(detail).getData().toString());
        detail.findViewById(R.id.videoPlay).performClick();
        Intent stream = nextStarted(detail);
        assertEquals(VIDEO_URL, stream.getData().toString());
        assertEquals("video/mp4", stream.getType());

        confirm(detail, "Download");
        // The download id is stored under the file's path, with -1 read back when none is stored.
        // Marking that download as running makes a play click toast "Downloading" instead of
        // streaming.
        setDownloadStatus(Preferences.getLongPreference(context, mp3.getPath(), -1), DownloadManager.STATUS_RUNNING);
        detail.findViewById(R.id.audioPlay).performClick();
        assertEquals("Downloading", lastToast());

        goOffline();
        detail.findViewById(R.id.videoPlay).performClick();
        assertEquals("No Internet", lastToast());
    }

    @Test
    public void downloadedVideoOpensThroughTheFileProvider() throws Exception {
        Files.write(mp4.toPath(), new byte[]{1});
        MediaDetailActivity detail = openFirstMedia();
        detail.findViewById(R.id.videoPlay).performClick();
        Intent video = nextStarted(detail);
        assertEquals("video/*", video.getType());
        // A downloaded video is handed over as a content URI from the app's provider, with a read
        // grant. The bitwise test checks that flag among any others set.
        assertEquals("com.telnero.qurbanicollection.provider", video.getData().getAuthority());
        assertTrue((video.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void mediaDownloadStartsCancelsFromAReopenedScreenCompletesAndDeletes() throws Exception {
        MediaDetailActivity first = openFirstMedia();
        ClientDBManager client = ClientDBManager.getInstance(context);
        ShadowDownloadManager downloads = shadowOf(context.getSystemService(DownloadManager.class));
        confirm(first, "Download");
        assertEquals("Download started", lastToast());
        assertEquals("Cancel", text(first, R.id.tv_share_download));
        // The download id is stored under the audio file's path, and the request queued under it
        // must point at the audio URL.
        long id = Preferences.getLongPreference(context, mp3.getPath(), -1);
        assertEquals(AUDIO_URL, shadowOf(downloads.getRequest(id)).getUri().toString());
        assertEquals(1, client.findAllDownloadMedia(MediaType.AUDIO.getValue()).size());

        setDownloadStatus(id, DownloadManager.STATUS_RUNNING);
        // The screen is left and a new one opened. It still shows Cancel, so the running state
        // comes from the stored id and the download status, not from the activity.
        leave(first);
        MediaDetailActivity detail = openFirstMedia();
        assertEquals("Cancel", text(detail, R.id.tv_share_download));
        confirm(detail, "Cancel");
        assertEquals("Download cancelled", lastToast());
        assertNull(downloads.getRequest(id));
        assertTrue(client.findAllDownloadMedia(0).isEmpty());
        assertEquals("Download", text(detail, R.id.tv_share_download));

        confirm(detail, "Download");
        // The file is written before success is reported, so completion finds a file. The later
        // Delete then removes both the file and its row.
        Files.write(mp3.toPath(), new byte[]{1});
        finishDownload(Preferences.getLongPreference(context, mp3.getPath(), -1), DownloadManager.STATUS_SUCCESSFUL);
        assertEquals("Download Complete", lastToast());
        assertEquals("Delete", text(detail, R.id.tv_share_download));

        confirm(detail, "Delete");
        assertFalse(mp3.exists());
        assertTrue(client.findAllDownloadMedia(0).isEmpty());
        assertEquals("Download", text(detail, R.id.tv_share_download));
    }

    @Test
    public void failedVideoDownloadDropsItsFileAndRowAndOfflineToasts() throws Exception {
        MediaDetailActivity detail = openFirstMedia();
        detail.findViewById(R.id.btn_video).performClick();
        confirm(detail, "Download");
        long id = Preferences.getLongPreference(context, mp4.getPath(), -1);
        assertEquals(VIDEO_URL, shadowOf(shadowOf(context.getSystemService(DownloadManager.class)).getRequest(id)).getUri().toString());
        // The file is written before the failure is reported, so the check that it no longer
        // exists shows the failure path deletes it.
        Files.write(mp4.toPath(), new byte[]{1});
        finishDownload(id, DownloadManager.STATUS_FAILED);
        assertFalse(mp4.exists());
        assertTrue(ClientDBManager.getInstance(context).findAllDownloadMedia(0).isEmpty());
        assertEquals("Download", text(detail, R.id.tv_share_download));

        goOffline();
        // Offline, the download button toasts at once instead of opening a dialog.
        detail.findViewById(R.id.downloadMedia).performClick();
        assertEquals("No Internet", lastToast());
    }

    @Test
    public void mediaShareSendsTheTabsLinkOrItsFileToWhatsApp() throws Exception {
        MediaDetailActivity detail = openFirstMedia();
        detail.findViewById(R.id.shareLink).performClick();
        String text = nextStarted(detail).getStringExtra(Intent.EXTRA_TEXT);
        // The shared link text begins with a fixed prefix and ends with the current tab's URL:
        // audio first, video after switching tabs.
        assertTrue(text.startsWith("بیان 1") && text.endsWith(AUDIO_URL));
        detail.findViewById(R.id.btn_video).performClick();
        detail.findViewById(R.id.shareLink).performClick();
        assertTrue(nextStarted(detail).getStringExtra(Intent.EXTRA_TEXT).endsWith(VIDEO_URL));

        detail.findViewById(R.id.shareContent).performClick();
        // Sharing the file itself needs the downloaded copy first, and then an installed WhatsApp.
        // Each missing condition yields its own toast.
        assertEquals("Please download media", lastToast());
        Files.write(mp4.toPath(), new byte[]{1});
        detail.findViewById(R.id.shareContent).performClick();
        assertEquals("Whatsapp not install", lastToast());
        installWhatsApp();
        detail.findViewById(R.id.shareContent).performClick();
        // The started intent carries the WhatsApp share in EXTRA_INTENT. Its stream is the file's
        // plain path parsed as a URI, not a provider URI.
        Intent share = nextStarted(detail).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals(Uri.parse(mp4.getPath()), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void mediaRowsShareTheirLinkAndShowAndToggleTheirFavorite() throws Exception {
        MainActivity home = start(MainActivity.class);
        RecyclerView homeRow = home.findViewById(R.id.rcy_media);
        waitFor(() -> homeRow.getAdapter().getItemCount() > 0);
        RecyclerView listRow = openMediaList().findViewById(R.id.rcy_media);
        ClientDBManager client = ClientDBManager.getInstance(context);
        for (RecyclerView list : new RecyclerView[]{homeRow, listRow}) {
            RecyclerView.Adapter adapter = list.getAdapter();
            // A holder is created and bound by hand so position 1 can be bound, recycled for
            // position 0, and bound again. The same checks run on the home screen's list and on
            // the media list.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(1));
            adapter.bindViewHolder(holder, 1);
            View favorite = holder.itemView.findViewById(R.id.fav_click);
            holder.itemView.findViewById(R.id.share_click).performClick();
            String text = nextStartedInApp().getStringExtra(Intent.EXTRA_TEXT);
            assertTrue(text.startsWith("Janwar Ka Intikhab") && text.endsWith("/media/1002.mp4"));

            favorite.performClick();
            // A favorite click is saved at once and switches the icon. A second click on a rebound
            // holder removes it.
            assertTrue(client.isFavoriteMedia(1002));
            assertEquals(R.drawable.fav, imageOf(favorite));
            // Bound again, or recycled for an item that isn't a favorite, the row shows what is saved.
            adapter.bindViewHolder(holder, 1);
            assertEquals(R.drawable.fav, imageOf(favorite));
            adapter.bindViewHolder(holder, 0);
            assertEquals(R.drawable.unfav, imageOf(favorite));
            adapter.bindViewHolder(holder, 1);
            favorite.performClick();
            assertFalse(client.isFavoriteMedia(1002));
            assertEquals(R.drawable.unfav, imageOf(favorite));
        }
    }

    @Test
    public void audioServiceFinishesOnlyPastTheStart() throws Exception {
        AudioService service = Robolectric.setupService(AudioService.class);
        File track = new File(Common.rootFilePath(context, "track.mp3"));
        Files.write(track.toPath(), new byte[]{1});
        // The track lasts 3,725,000 ms. After seeking to 0 and pausing, a completion call arriving
        // at the start must not run the finish callback.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, Uri.fromFile(track)), new ShadowMediaPlayer.MediaInfo(3_725_000, 0));
        int[] finished = {0};
        service.playAudio(track.getPath(), () -> finished[0]++);
        shadowOf(Looper.getMainLooper()).idle();

        service.seek(0);
        service.pausePlayer();
        service.onCompletion(null);
        assertEquals(0, finished[0]);
        service.playPlayer();
        // Idling for the whole duration lets playback reach its end, which runs the callback
        // exactly once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3_725_000));
        assertEquals(1, finished[0]);
    }
}
