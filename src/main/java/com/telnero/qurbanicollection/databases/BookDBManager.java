/*
 * Serves book data from a prepackaged SQLite database that ships as an app asset, and writes
 * synced book and category rows back into it. One shared instance comes from getInstance. Read
 * methods query the book-in-languages table and turn each row into a BookItems through setBooks.
 * setBooks runs further queries for every row: a language name from the languages table, writer
 * and publisher names from the personnel table, and cover and download URLs built from re-reads of
 * the same book table. getSyncDateAllBooks reports the newest modified date among enabled books,
 * and the two write methods upsert a book row and replace a book-category link.
 */
package com.telnero.qurbanicollection.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.telnero.qurbanicollection.models.Book;
import com.telnero.qurbanicollection.models.BookItems;
import com.telnero.qurbanicollection.utilities.Common;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;
import java.util.List;

public class BookDBManager extends SQLiteAssetHelper {


    /**
     * Created lazily on the first getInstance call; the synchronized getter makes concurrent first
     * calls build only one instance.
     */
    private static BookDBManager helper;
    private static final String DATABASE_NAME = "books.db";
    /**
     * With forced upgrade set, raising this number makes the asset library overwrite the installed
     * database with the bundled copy, and that also discards rows written by bookRespons and
     * bookCategoryRespons.
     */
    private static final int DATABASE_VERSION = 3;
    private static final String LOG = "BookDBManager";

    private String TABLE_BOOK_IN_LANGUAGE = "book_in_languages";
    private String TABLE_PERSONNEL = "personnel";
    private String TABLE_LANGUAGE = "languages";
    private String TABLE_BOOK_CATEGORY = "book_category";

    private String KEY_BOOK_ID = "id";
    private String KEY_BOOK_NO = "book_id";
    private String KEY_BOOK_JILD = "book_jild_no";
    private String KEY_BOOK_LANGUAGE = "language_code";
    private String KEY_BOOK_WRITER = "writer_id";
    private String KEY_BOOK_PUBLISHER = "publisher_id";
    private String KEY_BOOK_NORMAL = "normal_name";
    private String KEY_BOOK_NATIVE_NAME = "native_name";
    private String KEY_BOOK_ROMAN_NAME = "roman_name";
    private String KEY_BOOK_TOTAL_PAGE = "total_pages";
    private String KEY_BOOK_CREATED_DATE = "created_date";
    private String KEY_BOOK_MODIFIED_DATE = "modified_date";
    private String KEY_BOOK_RECOMMEDED = "is_featured";
    private String KEY_BOOK_ENABLE = "is_enabled";
    private String KEY_BOOK_SORT = "rating";

    /**
     * Projection for book queries; the URL builders read the jild number, normal name and created
     * date through it, so those columns must stay listed.
     */
    private String[] COLOUMN_BOOK = {KEY_BOOK_ID, KEY_BOOK_NO, KEY_BOOK_JILD, KEY_BOOK_LANGUAGE, KEY_BOOK_WRITER,
            KEY_BOOK_PUBLISHER, KEY_BOOK_NORMAL, KEY_BOOK_NATIVE_NAME, KEY_BOOK_ROMAN_NAME, KEY_BOOK_TOTAL_PAGE,
            KEY_BOOK_SORT,KEY_BOOK_RECOMMEDED, KEY_BOOK_CREATED_DATE, KEY_BOOK_MODIFIED_DATE, KEY_BOOK_ENABLE};

    private String KEY_PERSONNNEL_ID = "id";
    private String KEY_PERSONNNEL_NAME = "personnel_name";
    private String KEY_PERSONNNEL_SHOW_ORDER = "show_order";
    private String KEY_PERSONNNEL_ENABLE = "is_enabled";

    /**
     * Personnel projection; findPublisher reads only the name from it.
     */
    private String[] COLOUMN_PERSONNNEL = { KEY_PERSONNNEL_ID, KEY_PERSONNNEL_NAME, KEY_PERSONNNEL_SHOW_ORDER ,
                                    KEY_PERSONNNEL_ENABLE };

    private BookDBManager(Context _context) {
        super(_context, DATABASE_NAME, null, DATABASE_VERSION);
        setForcedUpgrade();
    }

    /**
     * Every caller gets the same helper, built with the context from the first call.
     */
    public static synchronized BookDBManager getInstance(Context _context) {
        if (helper == null) {
            helper = new BookDBManager(_context);
        }
        return helper;
    }

    /**
     * Close the sqlite database
     */
    public void closeDB() {
        // Closes the shared connection; a later call to any query method on this helper opens it
        // again through getReadableDatabase.
        SQLiteDatabase db = this.getReadableDatabase();
        if (db != null && db.isOpen()) {
            db.close();
        }
    }

    /**
     * An empty keyword returns at most 20 enabled Urdu books in ascending rating order. Any other
     * keyword returns every enabled Urdu book whose native, normal or roman name contains it,
     * newest modified date first, with no limit.
     */
    public List<BookItems> findAllBooks(String _searchKeyWord) {
        SQLiteDatabase database = getReadableDatabase();
        List<BookItems> mBooksList = new ArrayList<>();
        Cursor cursor;
        if(_searchKeyWord.equals(""))
        {
            cursor = database.rawQuery("SELECT *  FROM " + TABLE_BOOK_IN_LANGUAGE
                    + "  where " + KEY_BOOK_ENABLE + " = 1 and " + KEY_BOOK_LANGUAGE + " = 'ur' "
                    + " order by " + KEY_BOOK_SORT + " ASC LIMIT 20", null);
        }
        else
        {
            // the keyword is bound as an argument so quotes in it cannot break the query
            String pattern = "%" + _searchKeyWord + "%";
            // The same pattern fills all three placeholders; for example, keyword abc becomes
            // %abc% and matches a name such as xabcx.
            cursor = database.rawQuery("SELECT * FROM " + TABLE_BOOK_IN_LANGUAGE
                    + "  where " + KEY_BOOK_ENABLE + " = 1" + " and " + KEY_BOOK_LANGUAGE + " = 'ur'"
                    + " and " + "  ( " + KEY_BOOK_NATIVE_NAME + " like ?" + " or "  + KEY_BOOK_NORMAL + " like ?" + " or "  + KEY_BOOK_ROMAN_NAME + " like ?" + " ) "
                    + " order by " + KEY_BOOK_MODIFIED_DATE + " DESC", new String[]{pattern, pattern, pattern});
        }

        // An empty result skips the loop and returns an empty list.
        if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
            do {

                mBooksList.add(setBooks(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();


        return mBooksList;
    }

    /**
     * Returns featured, enabled Urdu books, newest modified date first, with no limit; an empty
     * list when none match.
     */
    public List<BookItems> findRecommededBooks() {
        SQLiteDatabase database = getReadableDatabase();
        List<BookItems> mBooksList = new ArrayList<>();

        Cursor cursor = database.query(TABLE_BOOK_IN_LANGUAGE, COLOUMN_BOOK, KEY_BOOK_ENABLE + " = 1 and  "
                + KEY_BOOK_LANGUAGE + " = 'ur'  and " + KEY_BOOK_RECOMMEDED + " = 1" , null, null, null, KEY_BOOK_MODIFIED_DATE + " DESC ", null);
        if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
            do {
                mBooksList.add(setBooks(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return mBooksList;
    }

    /**
     * Matches by row id, not by book number; returns an empty BookItems rather than null when no
     * enabled row matches.
     */
    public BookItems findBooksbyId(int _id) {
        SQLiteDatabase database = getReadableDatabase();
        BookItems mBook = new BookItems();

        Cursor cursor = database.query(TABLE_BOOK_IN_LANGUAGE, COLOUMN_BOOK, KEY_BOOK_ENABLE + " = 1 and  "
                + KEY_BOOK_ID + " = " + _id, null, null, null, null, null);
        if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
            mBook = setBooks(cursor);
        }

        cursor.close();
        return mBook;
    }
    /**
     * Matches by book number plus language code, since one book can have a row per language;
     * returns an empty BookItems when none matches.
     */
    public BookItems findBooksbyIdandLocale(int _bookId , String _locale) {
        SQLiteDatabase database = getReadableDatabase();
        BookItems mBook = new BookItems();

        Cursor cursor = database.query(TABLE_BOOK_IN_LANGUAGE, COLOUMN_BOOK, KEY_BOOK_ENABLE + " = 1 and  "
                + KEY_BOOK_NO + " = " + _bookId + " and " + KEY_BOOK_LANGUAGE + " = " + "'" + _locale + "'", null, null, null, null, null);
        if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
            mBook = setBooks(cursor);
        }

        cursor.close();
        return mBook;
    }

    /**
     * Reads the current row without moving the cursor. Each call adds five queries: one for the
     * language name, two personnel lookups, and two URL re-reads, so mapping n books costs about
     * 5n extra queries. Writer and publisher ids both resolve through findPublisher against the
     * personnel table. The cover URL is keyed by row id, and the download URL by book number plus
     * language code.
     */
    private BookItems setBooks(Cursor cursor) {

     BookItems mBook = new BookItems();
        mBook.setId(cursor.getInt(cursor.getColumnIndex(KEY_BOOK_ID)));
        mBook.setBookId(cursor.getInt(cursor.getColumnIndex(KEY_BOOK_NO)));
        mBook.setLocale(getLanguageWithId(cursor.getString(cursor.getColumnIndex(KEY_BOOK_LANGUAGE))));
        mBook.setWriter(findPublisher(cursor.getString(cursor.getColumnIndex(KEY_BOOK_WRITER))));
        mBook.setPublisher(findPublisher(cursor.getString(cursor.getColumnIndex(KEY_BOOK_PUBLISHER))));
        mBook.setNameNormal(cursor.getString(cursor.getColumnIndex(KEY_BOOK_NATIVE_NAME)));
        mBook.setNameRoman(cursor.getString(cursor.getColumnIndex(KEY_BOOK_ROMAN_NAME)));
        mBook.setPages(cursor.getInt(cursor.getColumnIndex(KEY_BOOK_TOTAL_PAGE)));
        mBook.setCreatedDate(cursor.getString(cursor.getColumnIndex(KEY_BOOK_CREATED_DATE)));
        mBook.setBookImage(getUrlBookCover(cursor.getInt(cursor.getColumnIndex(KEY_BOOK_ID))));
        mBook.setBookUrl(getUrlBookDownload(cursor.getInt(cursor.getColumnIndex(KEY_BOOK_NO)), cursor.getString(cursor.getColumnIndex(KEY_BOOK_LANGUAGE))));

        return mBook;
    }




  /**
   * Looks up a personnel name by the raw id string taken from the book row; returns null when no
   * personnel row has that id.
   */
  private String findPublisher(String _publisherId) {
      SQLiteDatabase database = getReadableDatabase();

        String mName = null;
        Cursor cursor = database.query(TABLE_PERSONNEL, COLOUMN_PERSONNNEL, KEY_PERSONNNEL_ID + " = "
                + _publisherId, null, null, null, null, null);
        if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
              mName = cursor.getString(cursor.getColumnIndex(KEY_PERSONNNEL_NAME));
        }
        cursor.close();
        return mName;
    }

    /**
     * Builds the download path from the language code, the segment pdf, the first four characters
     * of the created date, and then book number-jild number.pdf. The normal name is added as the
     * bookname parameter with spaces turned into %20. For example, language ur, created date
     * 2019-03-10, book 12 and jild 1 give ur/pdf/2019/12-1.pdf. Returns null when no enabled row
     * matches.
     */
    private String getUrlBookDownload(int _bookId , String _locale ) {
        SQLiteDatabase database = getReadableDatabase();
        String mUrl = null;
        Cursor cursor = database.query(TABLE_BOOK_IN_LANGUAGE, COLOUMN_BOOK, KEY_BOOK_ENABLE + " = 1 and  "
                + KEY_BOOK_NO + " = " + _bookId + " and " + KEY_BOOK_LANGUAGE + " = " + "'" + _locale + "'", null, null, null, null, null);
        if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {


            mUrl = "https://data2.telnero.net/Data/Books/Download/" +
                    cursor.getString(cursor.getColumnIndex(KEY_BOOK_LANGUAGE)) + "/" + "pdf" + "/"
                    + cursor.getString(cursor.getColumnIndex(KEY_BOOK_CREATED_DATE)).substring(0,4) +
                    "/" + cursor.getString(cursor.getColumnIndex(KEY_BOOK_NO))
                    + "-" + cursor.getString(cursor.getColumnIndex(KEY_BOOK_JILD)) +".pdf?bookname=" +
                    cursor.getString(cursor.getColumnIndex(KEY_BOOK_NORMAL)).replace(" ","%20");
            cursor.close();
        }
        Log.d("BOOK_URL", mUrl);
        return mUrl;
    }

    /**
     * Builds the cover path from the language code, the first four characters of the created date,
     * the book number, and then bt plus the book number and .jpg. For example, book 12 with
     * created date 2019-03-10 ends in 2019/12/bt12.jpg. Returns null when no enabled row has this
     * id.
     */
    private String getUrlBookCover(int _bookId ) {
        SQLiteDatabase database = getReadableDatabase();
        String mUrl = null;
        Cursor cursor = database.query(TABLE_BOOK_IN_LANGUAGE, COLOUMN_BOOK, KEY_BOOK_ENABLE + " = 1 and  "
                + KEY_BOOK_ID + " = " + _bookId , null, null, null, null, null);
        if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
            mUrl = "https://data2.telnero.net/Data/Books/Read/" +
                    cursor.getString(cursor.getColumnIndex(KEY_BOOK_LANGUAGE)) + "/"
                    + String.valueOf(cursor.getString(cursor.getColumnIndex(KEY_BOOK_CREATED_DATE))).substring(0,4) +
                    "/" + cursor.getInt(cursor.getColumnIndex(KEY_BOOK_NO))+
                    "/" + "bt" + cursor.getInt(cursor.getColumnIndex(KEY_BOOK_NO))+ ".jpg";
            cursor.close();
        }
        Log.d("BOOK_URL", mUrl);
        return mUrl;
    }

    /**
     * Joins book rows to languages on locale and collects each language name for the book number.
     * This query has no enable filter, so disabled rows count too, and a language appears once for
     * each matching book row.
     */
    public List<String> getAvailableLanguageForBook(int _id) {
        SQLiteDatabase database = getReadableDatabase();
        String query = "select l.* from " + TABLE_BOOK_IN_LANGUAGE + " b inner join "
                + TABLE_LANGUAGE + " l on b.language_code = l.locale " + "  where b.book_id = " + _id;
        List<String> mLangList = new ArrayList<>();
        Cursor cursor = database.rawQuery(query, null);

        if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
            do {
                mLangList.add(cursor.getString(cursor.getColumnIndex("normal_name")));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return  mLangList;
    }
    /**
     * Maps a language code to its display name from the languages table; returns null for an
     * unknown code.
     */
    public String getLanguageWithId(String _id) {
        SQLiteDatabase database = getReadableDatabase();
        String mName = null;
        Cursor cursor = database.rawQuery("select * from " + TABLE_LANGUAGE + " where locale = " + "'" + _id +"'" , null);
        if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
            mName = cursor.getString(cursor.getColumnIndex("normal_name"));

        }
        cursor.close();
        return mName;
    }
    /**
     * Takes the single enabled row with the newest modified date and converts that value through
     * Common.setTimeStamp. It returns 0 when there are no enabled rows or when the conversion
     * throws.
     */
    public long getSyncDateAllBooks() {
        SQLiteDatabase database = this.getReadableDatabase();
        long syncDate = 0;
        Cursor cursor = database.query(TABLE_BOOK_IN_LANGUAGE, COLOUMN_BOOK
                , KEY_BOOK_ENABLE + " = 1", null, null, null, KEY_BOOK_MODIFIED_DATE + " DESC ", "1");
        try {
            if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
                syncDate = Common.setTimeStamp(cursor.getString(cursor.getColumnIndex(KEY_BOOK_MODIFIED_DATE)));
                cursor.close();
            }
        } catch (Exception _e) {
            _e.printStackTrace();
        }
        return syncDate;
    }

    /**
     * Upserts by row id, and every date is passed through Common.getTimeStamp before it is stored.
     * The return value is the number of rows changed on update, or the new row id on insert, which
     * Android reports as -1 on failure.
     */
    public long bookRespons(Book _book) {
        long code = 0;

        SQLiteDatabase database = this.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put("book_id", _book.getBookId());
        values.put("book_jild_no", _book.getBookJildNo());
        values.put("language_code", _book.getLanguage());
        values.put("writer_id", _book.getWriterId());
        values.put("publisher_id", _book.getPublisherId());
        values.put("normal_name", _book.getNormalName());
        values.put("native_name", _book.getNativeName());
        values.put("roman_name", _book.getRomanName());
        values.put("description", _book.getDescription());
        values.put("reading_type", _book.getReadingType());
        values.put("read_count", _book.getReadCount());
        values.put("total_pages", _book.getTotalPages());
        values.put("isbn_number", _book.getIsbnNumber());
        values.put("rating", _book.getRating());
        values.put("is_featured", _book.getIsFeatured());
        values.put("is_upcoming", _book.getIsUpcoming());
        values.put("modified_date", Common.getTimeStamp(_book.getModifiedDate()));
        values.put("published_date", Common.getTimeStamp(_book.getPublishedDate()));
        values.put("created_date", Common.getTimeStamp(_book.getCreatedDate()));
        values.put("is_enabled", _book.getIsEnabled());
        values.put("recommended_book", _book.getRecommendedBook());
        values.put("muharram", _book.getMuharram());
        values.put("safar", _book.getSafar());
        values.put("rabi_al_awwal", _book.getRabiAlAwwal());
        values.put("rabi_al_thani", _book.getRabiAlThani());
        values.put("jumada_al_awwal", _book.getJumadaAlAwwal());
        values.put("jumada_al_thani", _book.getJumadaAlThani());
        values.put("rajab", _book.getRajab());
        values.put("shaban", _book.getShaban());
        values.put("ramadan", _book.getRamadan());
        values.put("shawwal", _book.getShawwal());
        values.put("zul_qadah", _book.getZulQadah());
        values.put("zul_hijjah", _book.getZulHijjah());
        values.put("zul_hijjah", _book.getZulHijjah());
        values.put("app_id", _book.getAppId());
        values.put("read_book_date", Common.getTimeStamp(_book.getReadBook()));


        // isExistinDBBook ignores the enable flag, so a disabled row with the same id is updated
        // rather than duplicated.
        if (isExistinDBBook(_book.getId()) > 0) {
            code = database.update(TABLE_BOOK_IN_LANGUAGE, values, " id = " + _book.getId(), null);
        }
        else {
            // The id is added only on insert, so an update never rewrites the key used in its own
            // where clause.
            values.put("id", _book.getId());
            code = database.insert(TABLE_BOOK_IN_LANGUAGE, null, values);
        }

        Log.d("INSERT", String.valueOf(code));
        return code;
    }
    /**
     * Deleting the pair before inserting means repeated calls for the same category and book leave
     * a single link row.
     */
    public void bookCategoryRespons(int _catId , int _bookId) {


        SQLiteDatabase database = this.getReadableDatabase();
        ContentValues values = new ContentValues();
        long code = database.delete(TABLE_BOOK_CATEGORY, " book_id = " + _bookId + " and category_id = "
                + _catId, null);
        Log.d("DELETE_ROW" , "" + code);
        values.put("category_id", _catId);
        values.put("book_id", _bookId);

        long code1 = database.insert(TABLE_BOOK_CATEGORY, null, values);
        Log.d("INSERT_ROW" , "" + code1);


    }

    /**
     * Returns 1 when any row, enabled or not, has this id, and 0 otherwise; the limit of 1 caps
     * the count.
     */
    private int isExistinDBBook(int _bookId) {

        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.query(TABLE_BOOK_IN_LANGUAGE, COLOUMN_BOOK, KEY_BOOK_ID + " = " + _bookId,
                null, null, null, KEY_BOOK_MODIFIED_DATE + " DESC ", "1");
        int mCount = 0;

        if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
            mCount = cursor.getCount();
        }
        cursor.close();
        return mCount;
    }

    /**
     * Left empty: with forced upgrade, a version change replaces the whole asset database instead
     * of running migrations.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }


}
