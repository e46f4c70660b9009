package com.telnero.qurbanicollection.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telnero.qurbanicollection.models.Article;
import com.telnero.qurbanicollection.models.Download;
import com.telnero.qurbanicollection.models.MediaItems;
import com.telnero.qurbanicollection.utilities.Common;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * This database is used for maintain offline data of the application
 */

public class ClientDBManager extends SQLiteAssetHelper {
    // Database name
    private static final String DATABASE_NAME = "client.db";
    // Incremental database version nummber
    private static final int DATABASE_VERSION = 1;
    // Log tag
    private static final String LOG = "ClientDBManager";
    /**
     * One shared helper for the whole app, created lazily by getInstance.
     */
    private static ClientDBManager helper;

    //table and keys for favorite
    //Table names
    private String TABLE_FAVORITE = "favorites";
    private String KEY_FAVORITE_ID = "id";
    private String KEY_FAVORITE_NO = "fatwa_id";
    private String KEY_FAVORITE_TOPIC = "topic";
    private String KEY_FAVORITE_AUTHOR = "author";
    private String KEY_FAVORITE_QUESTION = "question";
    private String KEY_FAVORITE_DATE = "fatwa_date";
    private String KEY_FAVORITE_ENABLE = "is_enable";
    private String KEY_FAVORITE_CREATE = "created_date";
    // Table coloumns
    private String[] COLOUMN_FAVORITE = {KEY_FAVORITE_ID, KEY_FAVORITE_NO, KEY_FAVORITE_TOPIC,
            KEY_FAVORITE_AUTHOR, KEY_FAVORITE_QUESTION, KEY_FAVORITE_DATE, KEY_FAVORITE_ENABLE,
            KEY_FAVORITE_CREATE
    };

    //table and keys for downloads
    //Table names
    private String TABLE_DOWNLOAD = "downloads";
    private String KEY_DOWNLOAD_ID = "id";
    private String KEY_DOWNLOAD_NO = "media_id";
    private String KEY_DOWNLOAD_TYPE = "type";
    private String KEY_DOWNLOAD_TITLE = "tittle";
    private String KEY_DOWNLOAD_THUMBNAIL = "thumbnail";
    private String KEY_DOWNLOAD_LINK = "link";
    private String KEY_DOWNLOAD_LOCALE = "locale";
    private String KEY_DOWNLOAD_PATH = "path";
    private String KEY_DOWNLOAD_SIZE = "size";
    private String KEY_DOWNLOAD_DURATION = "duration";
    private String KEY_DOWNLOAD_QUESTION = "article_question";
    private String KEY_DOWNLOAD_DATE = "article_date";
    private String KEY_DOWNLOAD_AUTHOR = "article_author";
    private String KEY_DOWNLOAD_ENABLE = "is_enable";
    private String KEY_DOWNLOAD_CREATE = "created_date";
    // Table coloumns
    private String[] COLOUMN_DOWNLOAD = {KEY_DOWNLOAD_ID, KEY_DOWNLOAD_NO, KEY_DOWNLOAD_TYPE,
            KEY_DOWNLOAD_TITLE, KEY_DOWNLOAD_THUMBNAIL, KEY_DOWNLOAD_LINK, KEY_DOWNLOAD_LOCALE, KEY_DOWNLOAD_PATH,
            KEY_DOWNLOAD_SIZE, KEY_DOWNLOAD_DURATION, KEY_DOWNLOAD_AUTHOR, KEY_DOWNLOAD_QUESTION,
            KEY_DOWNLOAD_DATE, KEY_DOWNLOAD_ENABLE, KEY_DOWNLOAD_CREATE
    };

    //table and keys for media favorites
    //Table names
    private String TABLE_MEDIA_FAVORITE = "media_favorites";
    private String KEY_MEDIA_FAVORITE_NO = "media_id";
    private String KEY_MEDIA_FAVORITE_NAME = "name";
    private String KEY_MEDIA_FAVORITE_THUMBNAIL = "thumbnail";
    private String KEY_MEDIA_FAVORITE_URL = "url";
    private String KEY_MEDIA_FAVORITE_DURATION = "duration";
    private String KEY_MEDIA_FAVORITE_SIZE = "size";
    private String KEY_MEDIA_FAVORITE_TYPE = "type";
    private String KEY_MEDIA_FAVORITE_CREATE = "created_date";
    /**
     * Constructor that send object to above SQliteAssetHelper
     * Used by {@link #getInstance(Context)} to get a unique instance of it in the context of the app
     */
    private ClientDBManager(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // Forces the database to be recopied from the assets folder on upgrade
        setForcedUpgrade();
    }

    /**
     * Left empty because setForcedUpgrade in the constructor makes SQLiteAssetHelper replace the
     * database file with the asset copy when DATABASE_VERSION rises. Saved favorites and downloads
     * rows do not survive that copy.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Create a single instance of {@link ClientDBManager} for the context
     *
     */
    public static synchronized ClientDBManager getInstance(Context context) {
        // getInstance is synchronized, so two threads arriving at once cannot both build a helper.
        if (helper == null) {
            helper = new ClientDBManager(context);
        }
        return helper;
    }


    /* ***************************************************************************************
     ******************************* Favorite Operation Block****************************************
     *******************************************************************************************/

    /**
     * This method only return list of favorite articles from sqlite
     */
    public List<Article> findAllFavoriteArticle() {
        SQLiteDatabase db = getReadableDatabase();
        List<Article> articleList = new ArrayList<>();
        // Only rows with is_enable = 1 are returned, newest insert (highest id) first. An empty
        // table gives an empty list.
        Cursor cc = db.query(TABLE_FAVORITE, COLOUMN_FAVORITE, KEY_FAVORITE_ENABLE + " = 1 ",
                null, null, null, KEY_FAVORITE_ID + " DESC " , null);
        if (cc != null) {
            if (!cc.isClosed()) {
                if (cc.moveToFirst()) {
                    do {
                        Article article = new Article();
                        // The article id comes from fatwa_id, not from the row's own id column.
                        article.setId(cc.getInt(cc.getColumnIndex(KEY_FAVORITE_NO)));
                        article.setUrudTopic(cc.getString(cc.getColumnIndex(KEY_FAVORITE_TOPIC)));
                        article.setUrduMujeeb(cc.getString(cc.getColumnIndex(KEY_FAVORITE_AUTHOR)));
                        article.setUrduQuestion(cc.getString(cc.getColumnIndex(KEY_FAVORITE_QUESTION)));
                        article.setUrduDate(cc.getString(cc.getColumnIndex(KEY_FAVORITE_DATE)));
                        articleList.add(article);
                    } while (cc.moveToNext());
                }
            }
        }
        cc.close();
        return articleList;
    }

    /**
     * This method return true if article is already add to offline storage

     * @return boolean value type as true or false
     */
    public boolean isFavoriteArticle(int articleId) {
        SQLiteDatabase db = getReadableDatabase();
        // Any row with this fatwa_id counts, whatever its is_enable value. articleId is an int, so
        // concatenating it into the clause needs no quoting.
        Cursor cc = db.query(TABLE_FAVORITE, COLOUMN_FAVORITE, KEY_FAVORITE_NO + " = " + articleId,
                null, null, null, KEY_FAVORITE_ID + " DESC " , null);
        if (cc != null) {
            if (!cc.isClosed()) {
                if (cc.moveToFirst()) {
                    cc.close();
                    return true;
                }
            }
        }
        cc.close();
        return false;
    }

    /**
     * This method save or remove article from favourites
     */
    public long doFavorite(Article item) {
        // Toggles the favorite. If any row exists, every row with this fatwa_id is deleted and the
        // deleted row count is returned. Otherwise a row is inserted and its new row id is
        // returned, or -1 if the insert fails. Callers must read the result according to which
        // branch ran.
        SQLiteDatabase db = getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_FAVORITE_NO, item.getId());
        values.put(KEY_FAVORITE_TOPIC, item.getUrudTopic());
        values.put(KEY_FAVORITE_AUTHOR, item.getUrduMujeeb());
        values.put(KEY_FAVORITE_QUESTION, item.getUrduQuestion());
        values.put(KEY_FAVORITE_DATE, item.getUrduDate());
        values.put(KEY_FAVORITE_ENABLE, 1);
        // created_date holds Common.getDayStamp() at the time of the insert.
        values.put(KEY_FAVORITE_CREATE, Common.getDayStamp());

        // The existence check runs before the write, so a favorite already saved is removed rather
        // than duplicated.
        if (isFavoriteArticle(item.getId())) {
            return db.delete(TABLE_FAVORITE, KEY_FAVORITE_NO + " = " + item.getId(), null);
        } else {
            return db.insert(TABLE_FAVORITE, null, values);
        }
    }


    /**
     * This method return true if the media item is saved as a favorite
     */
    public boolean isFavoriteMedia(int mediaId) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cc = db.query(TABLE_MEDIA_FAVORITE, new String[]{KEY_MEDIA_FAVORITE_NO}, KEY_MEDIA_FAVORITE_NO + " = ?",
                new String[]{String.valueOf(mediaId)}, null, null, null);
        boolean favorite = cc.moveToFirst();
        cc.close();
        return favorite;
    }
    /**
     * This method save or remove a media item from favourites, as doFavorite does for articles
     */
    public long doFavoriteMedia(MediaItems item) {
        SQLiteDatabase db = getReadableDatabase();
        if (isFavoriteMedia(item.getMediaId())) {
            return db.delete(TABLE_MEDIA_FAVORITE, KEY_MEDIA_FAVORITE_NO + " = ?", new String[]{String.valueOf(item.getMediaId())});
        }
        ContentValues values = new ContentValues();
        values.put(KEY_MEDIA_FAVORITE_NO, item.getMediaId());
        values.put(KEY_MEDIA_FAVORITE_NAME, item.getName());
        values.put(KEY_MEDIA_FAVORITE_THUMBNAIL, item.getThumbnail());
        values.put(KEY_MEDIA_FAVORITE_URL, item.getUrl());
        values.put(KEY_MEDIA_FAVORITE_DURATION, item.getDuration());
        values.put(KEY_MEDIA_FAVORITE_SIZE, item.getSize());
        values.put(KEY_MEDIA_FAVORITE_TYPE, item.getType());
        values.put(KEY_MEDIA_FAVORITE_CREATE, Common.getDayStamp());
        return db.insert(TABLE_MEDIA_FAVORITE, null, values);
    }
    /* ***************************************************************************************
     ******************************* Downloads Operation Block*******************************
     *******************************************************************************************/
    /**
     * This method return array of downloaded articles or media file from sqlite
     * depending on type code passed as parameter
     *
     * @param mediaType type code of the downloads to return, if it is 0 then all downloads will return
     */
    public List<Download> findAllDownloadMedia(int mediaType) {
        SQLiteDatabase db = getReadableDatabase();
        List<Download> downloads = new ArrayList<>();

        Cursor cursor;
        // A mediaType of 0 means no type filter. Any other value returns only that type.
        if (mediaType != 0) {
            cursor = db.query(TABLE_DOWNLOAD, COLOUMN_DOWNLOAD, KEY_DOWNLOAD_TYPE + " = " + mediaType
                    , null, null, null, KEY_DOWNLOAD_ID + " DESC ", null);
        } else {
            // Unlike favorites, downloads are not filtered on is_enable, so disabled rows are
            // returned as well.
            cursor = db.query(TABLE_DOWNLOAD, COLOUMN_DOWNLOAD, null
                    , null, null, null, KEY_DOWNLOAD_ID + " DESC ", null);
        }

        if (cursor != null) {
            if (!cursor.isClosed()) {
                if (cursor.moveToFirst()) {
                    do {
                        Download download = new Download();
                        download.setMediaId(cursor.getInt(cursor.getColumnIndex(KEY_DOWNLOAD_NO)));
                        download.setMediaType(cursor.getInt(cursor.getColumnIndex(KEY_DOWNLOAD_TYPE)));
                        download.setTitle(cursor.getString(cursor.getColumnIndex(KEY_DOWNLOAD_TITLE)));
                        download.setThumbnail(cursor.getString(cursor.getColumnIndex(KEY_DOWNLOAD_THUMBNAIL)));
                        download.setLink(cursor.getString(cursor.getColumnIndex(KEY_DOWNLOAD_LINK)));
                        download.setLocale(cursor.getString(cursor.getColumnIndex(KEY_DOWNLOAD_LOCALE)));
                        download.setPath(cursor.getString(cursor.getColumnIndex(KEY_DOWNLOAD_PATH)));
                        download.setSize(cursor.getString(cursor.getColumnIndex(KEY_DOWNLOAD_SIZE)));
                        download.setDuration(cursor.getString(cursor.getColumnIndex(KEY_DOWNLOAD_DURATION)));
                        download.setAuthor(cursor.getString(cursor.getColumnIndex(KEY_DOWNLOAD_AUTHOR)));
                        download.setQuestion(cursor.getString(cursor.getColumnIndex(KEY_DOWNLOAD_QUESTION)));
                        download.setDate(cursor.getString(cursor.getColumnIndex(KEY_DOWNLOAD_DATE)));
                        download.setIsEnable(cursor.getInt(cursor.getColumnIndex(KEY_DOWNLOAD_ENABLE)));
                        download.setCreatedDate(cursor.getString(cursor.getColumnIndex(KEY_DOWNLOAD_CREATE)));

                        downloads.add(download);
                    } while (cursor.moveToNext());
                }
            }
        }
        cursor.close();
        return downloads;
    }


    /**
     * Checks if media is downloaded
     *
     * @param mediaId   passed as int value
     * @param mediaType to identify media type
     * @return true or false boolean value
     */
    public boolean isDownloadMedia(int mediaId, int mediaType) {
        SQLiteDatabase db = getReadableDatabase();
        // A download is identified by both media_id and type, so the same media_id under two types
        // counts as two downloads.
        Cursor cursor = db.query(TABLE_DOWNLOAD, COLOUMN_DOWNLOAD, KEY_DOWNLOAD_NO + " = " + mediaId
                + " and " + KEY_DOWNLOAD_TYPE + " = " + mediaType, null, null, null, KEY_DOWNLOAD_ID +
                " DESC ", null);
        if (cursor != null) {
            if (!cursor.isClosed()) {
                if (cursor.moveToFirst()) {
                    cursor.close();
                    return true;
                }
            }
        }
        cursor.close();
        return false;
    }

    /**
     * Add new media, either article or some media files
     */
    public boolean addDownloadMedia(Download download) {
        // Nothing checks for an existing row here, so two calls insert two rows.
        // deleteDownloadMedia later removes both.
        SQLiteDatabase db = getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_DOWNLOAD_NO, download.getMediaId());
        values.put(KEY_DOWNLOAD_TYPE, download.getMediaType());
        values.put(KEY_DOWNLOAD_TITLE, download.getTitle());
        values.put(KEY_DOWNLOAD_THUMBNAIL, download.getThumbnail());
        values.put(KEY_DOWNLOAD_LINK, download.getLink());
        values.put(KEY_DOWNLOAD_LOCALE, download.getLocale());
        values.put(KEY_DOWNLOAD_PATH, download.getPath());
        values.put(KEY_DOWNLOAD_SIZE, download.getSize());
        values.put(KEY_DOWNLOAD_DURATION, download.getDuration());
        values.put(KEY_DOWNLOAD_AUTHOR, download.getAuthor());
        values.put(KEY_DOWNLOAD_QUESTION, download.getQuestion());
        values.put(KEY_DOWNLOAD_DATE, download.getDate());
        values.put(KEY_DOWNLOAD_ENABLE, 1);
        values.put(KEY_DOWNLOAD_CREATE, Common.getDayStamp());
        // insert returns -1 on failure, so only a real row id gives true.
        return db.insert(TABLE_DOWNLOAD, null, values) > 0;
    }


    /**
     * @param mediaId   passed as integer value
     * @param mediaType passed as integer value
     * @return boolean value is true or false to indicate delete successfully
     */
    public boolean deleteDownloadMedia(int mediaId, int mediaType) {
        long flag;
        SQLiteDatabase db = getReadableDatabase();
        // Removes every row matching both media_id and type. The database is closed afterwards;
        // later calls reopen it through getReadableDatabase.
        flag = db.delete(TABLE_DOWNLOAD, KEY_DOWNLOAD_NO + " = " + mediaId
                + " and " + KEY_DOWNLOAD_TYPE + " = " + mediaType, null);
        // Closing database connection
        db.close();
        // True when at least one row was deleted. No match gives false.
        return flag > 0;
    }
}
