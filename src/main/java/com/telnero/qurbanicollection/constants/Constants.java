/*
 * Holds the app's shared constants: server URLs and query fragments that other classes join into
 * request URLs, storage paths under the external storage root, and asset font paths. It also holds
 * download status keys, a date pattern, notification topic names and scheduling values.
 */
package com.telnero.qurbanicollection.constants;

import android.os.Environment;

public class Constants {

    public static final String MEDIA_AVAILABLE = "media_available";
    public static final String MEDIA_NOT_AVAILABLE = "media_not_available";

    // WebView
    public static final String URL_WEBVIEW = "https://www.media-portal.example/";


    /**
     * Read once when the class is first loaded, so every path built from it below is fixed at that
     * moment.
     */
    public static final String SD_CARD = Environment.getExternalStorageDirectory().getPath();
    public static final String APP_FOLDER = "QurbaniApp";

    public static final String MEDIA_FOLDER_MP3 = "Audio";
    public static final String MEDIA_FOLDER_MP4 = "Video";
    public static final String MEDIA_FOLDER_PDF = "Pdf";
    public static final String MEDIA_FOLDER_THUMBNAILS = "ThumbnailsRohaniElaj";

    public static final int REQUEST_PERMISSION_CODE = 1;

    //Paths of saving media files
    public static final String MEDIA_PATH_MP3 = SD_CARD + "/" + APP_FOLDER + "/" + MEDIA_FOLDER_MP3;
    /**
     * Each media path has the form storage root + "/QurbaniApp/" + folder, for example root +
     * "/QurbaniApp/Video".
     */
    public static final String MEDIA_PATH_MP4 = SD_CARD + "/" + APP_FOLDER + "/" + MEDIA_FOLDER_MP4;
    public static final String MEDIA_PATH_PDF = SD_CARD + "/" + APP_FOLDER + "/" + MEDIA_FOLDER_PDF;
    public static final String MEDIA_PATH_THUMBS = SD_CARD + "/" + APP_FOLDER + "/" + MEDIA_FOLDER_THUMBNAILS;

    //Fonts
    public static final String FONT_ARABIC = "fonts/Al_Qalam_Quran_Majeed_Web2_D_new.otf";
    public static final String URDU_FONT = "fonts/NafeesWeb.ttf";
    public static final String JAMEEL_FONT = "fonts/Mehr_Nastaliq_Web_3.ttf";
    public static final String ASLAM_FONT = "fonts/aslam.ttf";
    public static final String AlMUSHAF=  "fonts/Al_Mushaf.ttf";


    public static final String URL_PREFEX = "wsbookslibrary/";
    public static final String URL = "https://www.media-portal.example/";
    public static final String URL_STAGE = "https://stage.media-portal.example/";
    public static final String QMS_PAKISTAN = "https://qms.booking-service.example";
    /**
     * Built from URL, giving URL + "onlinequrbani/"; the stage variant below uses URL_STAGE the
     * same way.
     */
    public static final String BOOKING_LIVE_URL = URL + "onlinequrbani/";
    public static final String BOOKING_STAGE_URL = URL_STAGE + "onlinequrbani/";
    public static final String URL_SERVICE_BOOK = "allbooks?app_id=14&sync_datatime=";
    /**
     * Joins to URL + "wsbookslibrary/allbooks?app_id=14&sync_datatime=", which ends in an empty
     * query value, so a sync date must be appended to complete it.
     */
    public static final String URL_BOOK_DATA = URL + URL_PREFEX + URL_SERVICE_BOOK;
    public static final String COVER_URL_BOOK = "https://data2.media-portal.example/Data/Books/Read/";
    public static final String DOWNLOAD_URL_BOOK = "https://data2.media-portal.example/Data/Books/Download/";
    public static final String URL_POST_UPDATES = "https://www.media-portal.example/wsimagegallery/category/655/images";


    public static final String IMAGE_EXT = "jpg";

    /**
     * Starts with a slash and ends with an empty sync_datatime value, so text is needed on both
     * sides to form a full path and query.
     */
    public static final String GALLERY_ID = "/images_pg?sync_datatime=";
    public static final String IMAGE_TYPE = "bt";
    public static final String URL_IMAGE_GALLERY = "https://www.media-portal.example/wsimagegallery/category/";
    public static final String GALLERY_CATEGORY_URL = "https://www.media-portal.example/wsimagegallery/app/3/categories";
    public static final String URL_LOCATION_TAWIZAT = "https://www.media-portal.example/map/Tawizat-e-Attaria";

    public static final String MP3 = ".mp3";
    public static final String MP4 = ".mp4";
    public static final String PDF = ".pdf";


    public static final String THUMBNAIL_NAME = "thumb_";
    public static final String THUMBNAIL_FOLDER = "mediathumbs";

    public static final String MEDIA_CATEGORY_URL = "https://www.media-portal.example/medialibraryservice/category/app/16";
    public static final String MEDIA_URL = "https://www.media-portal.example/medialibraryservice/appcategory/23";

    /**
     * MediaAPi joins these three fragments after MEDIA_URL, giving "?pn=<page>&ps=<page
     * size>&catids=<category id>".
     */
    public static final String MEDIA_URL_PREFEIX_1 = "?pn=";
    public static final String MEDIA_URL_PREFEIX_2 = "&ps=";
    public static final String MEDIA_URL_PREFEIX_3 = "&catids=";

    public static final String MEDIA_CAT_IMAGE_URL = "https://data2.media-portal.example/mobile/static/images/apps/111/";


    public static final String SD_CARD_NOT_AVAILABLE = "sd_card_not_available";
    public static final String PUSH_NOTIFICATION_PERMISSION = "push_notification_permission";

    public static final String REDIRECT_FRAGMENT = "fragment";

    // for download
    public static final String STATUS_EMPTY = "status_empty";
    /**
     * Status keys for downloads, compared as strings.
     */
    public static final String STATUS_PENDING = "status_pending";
    public static final String STATUS_RUNNING = "status_running";
    public static final String STATUS_PAUSED = "status_paused";
    public static final String STATUS_SUCCESSFUL = "status_successful";
    public static final String STATUS_FAILED = "status_failed";

    //date formats
    public static final String PATTERN_DATE_TIME_24 = "yyyy-MM-dd HH:mm:ss";
    /**
     * Two notification topics are kept, one of them marked as a test topic.
     */
    public static final String FIREBASE_NOTIFICATION_TOPIC_TEST = "rohanielajtest";
    public static final String FIREBASE_NOTIFICATION_TOPIC = "rohanielaj";

    public static final int JOB_ID = 111;
    /**
     * 15 × 60 × 1000 = 900000 ms, that is 15 minutes; the final L makes the last multiplication,
     * and the result, a long.
     */
    public static final long MIN_PERIOD_MILLIS = 15 * 60 * 1000L;

}
