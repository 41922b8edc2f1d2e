/*
 * Gives access to a prebuilt SQLite file shipped in the app's assets. The SQLiteOpenHelper side is
 * used to create the databases folder, and the real connection is opened directly by path. Callers
 * run the constructor, then prepareDatabase, which copies the asset when no file exists, then
 * openDatabase, which stores the connection in database for every query method. The caller closes
 * database.database when done. Queries are built by string concatenation, question text columns
 * pass through AppConfig.decrypt, and each list loader stores its new list in questions and
 * returns it.
 */
package mantra.bhartiyasamvidhan;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import app.common.AppConfig;
import common.AppLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class SamvidhanDatabase extends SQLiteOpenHelper {
    /**
     * Name of both the asset and the file in the app's databases folder.
     */
    private static String databaseName = "samvidhan.db";
    Activity activity;
    private String dbDirectory = "";
    String dbPath = "";
    /**
     * Last list built by a loader; each call makes a fresh list, so lists returned earlier are not
     * changed by later calls.
     */
    ArrayList<Question> questions;

    /**
     * Null until openDatabase runs; every query method uses it.
     */
    SQLiteDatabase database;

    public SamvidhanDatabase(Activity activity) {
        // Version 1 is what onUpgrade compares against the stored version.
        super(activity, databaseName, null, 1);
        this.activity = activity;
        // getDatabasePath gives the file inside the app's databases folder; its parent plus "/" is
        // that folder.
        this.dbDirectory = activity.getDatabasePath(databaseName).getParent() + "/";

        this.dbPath = dbDirectory + databaseName;
    }

    public static String decodeBase64(String encoded) {
        // Up to four decode passes, i from 0 to 3, each decoding the previous result; if a pass
        // throws, the loop stops and the last good string is returned. Both byte conversions use
        // the platform default charset.
        for (int i = 0; i <= 3; i++) {
            try {
                byte[] data = android.util.Base64.decode(encoded.getBytes(),
                        android.util.Base64.DEFAULT);
                encoded = new String(data);
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
        return encoded;
    }

    /**
     * Returns column as an int from the first row whose catIdColumn equals catId, or 0 when no row
     * matches, the same as a stored 0.
     */
    public int findColumnValue(int catId, String column, String tableName, String catIdColumn) {
        int value = 0;
        String query = "select " + column + ", " + "id" + " from " + tableName + " where " + catIdColumn + " = "
                + catId;
        Cursor cursor = database.rawQuery(query, new String[]{});
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                value = cursor.getInt(0);
            }
            cursor.close();
        }
        return value;
    }

    public ArrayList<Question> loadQuestions(int catId) {
        questions = new ArrayList<Question>();
        String query = "select id, que, ans from que_one where cat_id = " + catId;

        Cursor cursor = database.rawQuery(query, new String[]{});

        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        Question obj = new Question();
                        obj.setId(cursor.getInt(0));
                        // Stored encrypted; if decrypt throws, the catch below ends the loop and
                        // the rows already added are kept.
                        obj.setQuestion(AppConfig.decrypt(cursor.getString(1)));
                        obj.setAnswer(AppConfig.decrypt(cursor.getString(2)));
                        // Taken from the argument, because the query does not select cat_id.
                        obj.setCategoryId(catId);

                        questions.add(obj);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            cursor.close();
        }

        return questions;
    }

    /**
     * Returns the ids of rows in tableName with this cat_id, in cursor order, or an empty list.
     */
    public ArrayList<Integer> loadIdsFromTable(int catId, String tableName) {
        ArrayList<Integer> ids = new ArrayList<Integer>();
        String query = "select id from " + tableName + " where cat_id = "
                + catId;
        Cursor cursor = database.rawQuery(query, new String[]{});
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    ids.add(cursor.getInt(0));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return ids;
    }

    /**
     * Every row of tableName, unfiltered; titles are read as stored, not decrypted.
     */
    public ArrayList<Question> loadTitles(String tableName) {
        questions = new ArrayList<Question>();
        String query = "select title, cat_id, id from " + tableName;

        Cursor cursor = database.rawQuery(query, new String[]{});

        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        Question obj = new Question();
                        obj.setTitle(cursor.getString(0));

                        obj.setCategoryId(cursor.getInt(1));
                        obj.setId(cursor.getInt(2));
                        questions.add(obj);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            cursor.close();
        }

        return questions;
    }

    /**
     * Same as loadTitles limited to one cat_id; IndexScreen_2 passes AppState.dataKey as the
     * table.
     */
    public ArrayList<Question> loadTitlesByCategory(String tableName, int catId) {
        questions = new ArrayList<Question>();
        String query = "select title, cat_id, id from " + tableName
                + " where cat_id = " + catId;

        Cursor cursor = database.rawQuery(query, new String[]{});

        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        Question obj = new Question();
                        obj.setTitle(cursor.getString(0));
                        obj.setCategoryId(cursor.getInt(1));
                        obj.setId(cursor.getInt(2));
                        questions.add(obj);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            cursor.close();
        }

        return questions;
    }

    public void copyDatabase() throws IOException {
        AppLogger.log("copyDatabase", "called");
        InputStream assetDatabase = activity.getResources().getAssets()
                .open(databaseName);
        // Opening the stream truncates any existing file at dbPath.
        OutputStream systemDatabase = new FileOutputStream(this.dbPath);

        byte[] buffer = new byte[1048];
        int length;
        // read returns -1 at end of stream, which ends the loop; each write copies only the bytes
        // actually read into the 1048-byte buffer.
        while ((length = assetDatabase.read(buffer)) > 0) {
            systemDatabase.write(buffer, 0, length);
        }

        systemDatabase.flush();
        systemDatabase.close();
        assetDatabase.close();
    }

    /**
     * Sets column to val on the row whose idColumn equals id. Names and values are spliced
     * straight into the SQL text.
     */
    public void updateColumn(int id, String tableName,
                             String column, String idColumn, int val) {
        String query = "update " + tableName + " set " + column + " = " + val
                + " where " + idColumn + " = " + id;
        AppLogger.log("setAttended >>> ", query);
        database.execSQL(query);
    }

    public ArrayList<Integer> loadFavoriteIds(int catId) {
        ArrayList<Integer> ids = new ArrayList<Integer>();
        // The table is fixed to data here, unlike loadFavorites, which takes a table name.
        String query = "select id from data where cat_id = " + catId
                + " and fav = 1";
        Cursor cursor = database.rawQuery(query, new String[]{});
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    ids.add(cursor.getInt(0));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return ids;
    }

    public ArrayList<Question> loadFavorites(String tableName, int catId) {
        questions = new ArrayList<Question>();
        // Column order here is title, id, cat_id, unlike the title loaders, so indexes 1 and 2 are
        // read the other way round.
        String query = "select title, id, cat_id from " + tableName
                + " where fav = 1 and cat_id = " + catId;
        Cursor cursor = database.rawQuery(query, new String[]{});

        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        Question obj = new Question();
                        obj.setTitle(cursor.getString(0));
                        obj.setId(cursor.getInt(1));
                        obj.setCategoryId(cursor.getInt(2));
                        questions.add(obj);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            cursor.close();
        }
        return questions;
    }

    public Question loadQuestionById(int id, String tableName) {
        // Write-ahead logging is switched on for API 11 and above, on every call.
        if (Build.VERSION_CODES.HONEYCOMB <= Build.VERSION.SDK_INT) {
            database.enableWriteAheadLogging();
        }

        // Returned even when no row matches, then with id 0 and null title and text.
        Question obj = new Question();
        String query = "select title, text, cat_id from " + tableName
                + " where id = " + id;

        Cursor cursor = database.rawQuery(query, new String[]{});

        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    obj.setId(id);
                    obj.setTitle(cursor.getString(0));
                    obj.setText(AppConfig.decrypt(cursor.getString(1)));
                    obj.setCategoryId(cursor.getInt(2));
                    // Splits on the literal "new" as a regular expression; text "AnewB" gives
                    // lines {"A", "B"}.
                    obj.setLines(obj.getText().split("new"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            cursor.close();
        }
        return obj;
    }

    /**
     * Sets column to 1 on rows whose idColumn equals id.
     */
    public void markAttended(int id, String tableName,
                             String column, String idColumn) {
        String query = "update " + tableName + " set " + column
                + " = 1 where " + idColumn + " = " + id;
        AppLogger.log("setAttended >>> ", query);
        database.execSQL(query);
    }

    /**
     * Checks only that a file exists at dbPath, not its contents.
     */
    public boolean databaseExists() {
        File file = new File(dbPath);
        return file.exists();
    }

    /**
     * Reads the first matching title from the titles table, or an empty string when no row
     * matches.
     */
    public String getTitle(int catId) {
        String query = "select title from titles where cat_id = " + catId;
        Cursor cursor = database.rawQuery(query, new String[]{});
        String title = "";
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                title = cursor.getString(0);
            }
            cursor.close();
        }
        return title;
    }

    public void prepareDatabase() {
        AppLogger.log("file create", ">>>>Call");
        if (!databaseExists()) {
            // create an empty database first so the databases folder exists for the copy
            getReadableDatabase();
            // Closes the helper's own connection to the empty file before copyDatabase overwrites
            // it.
            close();
            try {
                copyDatabase();
            } catch (Exception e) {
                // Drops the empty or partial file, so the copy is tried again next time.
                new File(dbPath).delete();
            }
        }
    }

    /**
     * Decrypt failures are not caught here and reach the caller, while the finally still closes
     * the cursor; categoryId is left unset on these objects.
     */
    public ArrayList<Question> loadMcq(int catId) throws InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        questions = new ArrayList<Question>();
        String query = "Select que, a, b, c, d, ans, id from que_mcq where cat_id = "
                + catId;
        AppLogger.log("QUE", ">>> " + query);
        Cursor cursor;

        cursor = database.rawQuery(query, new String[]{});

        try {
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    Question obj = new Question();
                    obj.setQuestion(AppConfig.decrypt(cursor.getString(0)));
                    obj.setOptionA(AppConfig.decrypt(cursor.getString(1)));
                    obj.setOptionB(AppConfig.decrypt(cursor.getString(2)));
                    obj.setOptionC(AppConfig.decrypt(cursor.getString(3)));
                    obj.setOptionD(AppConfig.decrypt(cursor.getString(4)));
                    obj.setAnswer(AppConfig.decrypt(cursor.getString(5)));
                    obj.setId(cursor.getInt(6));
                    questions.add(obj);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        return questions;
    }

    public void openDatabase() {

        AppLogger.log("file open", ">>>>Call");
        // A missing file (the copy failed) is not created empty, so prepareDatabase copies it again
        // next time.
        database = SQLiteDatabase.openDatabase(dbPath,
                null, SQLiteDatabase.OPEN_READWRITE);
    }

    public ArrayList<Integer> loadAttendedCategories() {
        ArrayList<Integer> categoryIds = new ArrayList<Integer>();
        // Collects cat_id of every title_exam row with attended = 1, in cursor order.
        String query = "select cat_id from title_exam where attended = 1";
        Cursor cursor = database.rawQuery(query, new String[]{});
        if (cursor != null && cursor.moveToFirst()) {
            do {
                categoryIds.add(cursor.getInt(0));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return categoryIds;
    }

    /**
     * Left empty because the tables come from the copied asset file, not from SQL run here.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int fromVersion, int toVersion) {
        // When the stored version is older than the one passed to the constructor, the file is
        // deleted and prepareDatabase, finding no file, copies the asset again; any exception is
        // ignored.
        if (fromVersion < toVersion) {
            File file = new File(dbPath);
            if (file.exists()) {
                file.delete();
                try {
                    prepareDatabase();
                } catch (Exception e) {
                }
            }
        }
    }
}
