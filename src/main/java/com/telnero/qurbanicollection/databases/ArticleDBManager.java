/*
 * Reads fatwa records from a prepackaged SQLite database that ships as an app asset and turns each
 * row into an Article. One shared instance comes from getInstance. Both lookups open the readable
 * database and select only rows whose enable flag is 1. They hand each matching row to one shared
 * mapper. The list lookup orders rows by the sort column, highest first, and gives an empty list
 * when nothing matches. The id lookup gives null when no enabled row has that id.
 */
package com.telnero.qurbanicollection.databases;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telnero.qurbanicollection.models.Article;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;
import java.util.List;

public class ArticleDBManager extends SQLiteAssetHelper {

    /**
     * Created lazily on the first getInstance call; the synchronized getter makes concurrent first
     * calls build only one instance.
     */
    private static ArticleDBManager helper;
    private static final String DATABASE_NAME = "fatawa.db";
    private static final int DATABASE_VERSION = 2;
    private static final String LOG = "ServerDBManager";

    private String TABLE_FATWA = "mukhtasir_fatwa_list";
    private String KEY_FATWA_ID = "id";
    private String KEY_FATWA_NO = "fatwa_no_urdu";
    private String KEY_FATWA_QUESTION = "urdu_question";
    private String KEY_FATWA_ANSWER = "urdu_answer";
    private String KEY_FATWA_HTML = "urdu_html";
    private String KEY_FATWA_TOPIC = "fatwa_topic_urdu";
    private String KEY_FATWA_MUFTI = "mufti_urdu";
    private String KEY_FATWA_MUJEEB = "Mujeeb_Urdu";
    private String KEY_FATWA_DATE_URDU = "date_urdu";
    private String KEY_FATWA_DATE_ENG = "date_eng";
    private String KEY_FATWA_SORT = "sorting";
    private String KEY_FATWA_IS_ENABLE = "is_enable";
    private String KEY_FATWA_URL = "pdf_url";

    /**
     * Projection used by both queries; getFatwaAsArticle resolves columns by name, so every column
     * it reads must stay listed here.
     */
    private String[] COLOUMN_FATWA = { KEY_FATWA_ID, KEY_FATWA_NO, KEY_FATWA_QUESTION, KEY_FATWA_ANSWER, KEY_FATWA_HTML,
                                       KEY_FATWA_TOPIC, KEY_FATWA_MUFTI, KEY_FATWA_MUJEEB, KEY_FATWA_DATE_URDU,
                                       KEY_FATWA_DATE_ENG, KEY_FATWA_SORT, KEY_FATWA_IS_ENABLE, KEY_FATWA_URL };

    private ArticleDBManager(Context _context) {
        super(_context, DATABASE_NAME, null, DATABASE_VERSION);
        // With forced upgrade set, raising DATABASE_VERSION makes the asset library replace the
        // installed database file with the bundled copy.
        setForcedUpgrade();
    }

    /**
     * Every caller gets the same helper; only the context passed on the very first call is kept,
     * and later contexts are ignored.
     */
    public static synchronized ArticleDBManager getInstance(Context _context) {
        if (helper == null) {
            helper = new ArticleDBManager(_context);
        }
        return helper;
    }

    public List<Article> findAllFatawaArticle() {
        SQLiteDatabase database = getReadableDatabase();
        List<Article> articles = new ArrayList<>();
        // Only enabled rows are read, ordered by sorting descending, so rows with sorting values
        // 5, 9 and 2 come back as 9, 5, 2.
        Cursor cursor = database.query(TABLE_FATWA, COLOUMN_FATWA, KEY_FATWA_IS_ENABLE + " = 1 ", null, null, null, KEY_FATWA_SORT + " DESC ", null);

        // moveToFirst is false on an empty result, so the loop is skipped and an empty list is
        // returned.
        if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
            do {
                articles.add(getFatwaAsArticle(cursor));
            } while (cursor.moveToNext());


        }
        cursor.close();

        return articles;
    }


    public Article findFatawaArticleById(int _id) {
        SQLiteDatabase database = getReadableDatabase();

        Article article = null;

        // The id is concatenated into the selection; if several enabled rows share it, only the
        // first is mapped.
        Cursor cursor = database.query(TABLE_FATWA, COLOUMN_FATWA, KEY_FATWA_IS_ENABLE + " = 1 and  "
                + KEY_FATWA_ID + " = " + _id, null, null, null, null, null);
        if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
            article = getFatwaAsArticle(cursor);
        }

        cursor.close();
        return article;
    }


    /**
     * Maps the row the cursor is already on without moving it; callers position the cursor first.
     */
    private Article getFatwaAsArticle(Cursor cursor) {

        Article mArticle = new Article();
        mArticle.setId(cursor.getInt(cursor.getColumnIndex(KEY_FATWA_ID)));
        mArticle.setUrduQuestion(cursor.getString(cursor.getColumnIndex(KEY_FATWA_QUESTION)));
        mArticle.setUrduAnswer(cursor.getString(cursor.getColumnIndex(KEY_FATWA_ANSWER)));
        mArticle.setUrduHtml(cursor.getString(cursor.getColumnIndex(KEY_FATWA_HTML)));
        mArticle.setUrduMufti(cursor.getString(cursor.getColumnIndex(KEY_FATWA_MUFTI)));
        mArticle.setUrduMujeeb(cursor.getString(cursor.getColumnIndex(KEY_FATWA_MUJEEB)));
        mArticle.setUrudTopic(cursor.getString(cursor.getColumnIndex(KEY_FATWA_TOPIC)));
        mArticle.setUrduDate(cursor.getString(cursor.getColumnIndex(KEY_FATWA_DATE_URDU)));
        mArticle.setEngDate(cursor.getString(cursor.getColumnIndex(KEY_FATWA_DATE_ENG)));
        mArticle.setFatwaNo(cursor.getString(cursor.getColumnIndex(KEY_FATWA_NO)));
        mArticle.setIsEnable(cursor.getInt(cursor.getColumnIndex(KEY_FATWA_IS_ENABLE)));
        mArticle.setSorting(cursor.getInt(cursor.getColumnIndex(KEY_FATWA_SORT)));
        mArticle.setPdfUrl(cursor.getString(cursor.getColumnIndex(KEY_FATWA_URL)));
        return mArticle;
    }

    /**
     * Left empty: schema changes arrive by replacing the asset database, not through migration
     * code.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }


}
