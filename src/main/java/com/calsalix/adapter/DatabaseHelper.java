/*
 * Manages the local SQLite database app_data.db, which has two tables. contacts is filled from a
 * JSON array and looked up by hash key. user_message stores messages and returns them in pages per
 * subId and userType. Reads return an empty list when nothing matches but null when the query
 * itself fails, so callers must handle both. On a version change only contacts is dropped and
 * rebuilt; then the last contact sync time preference is removed and AppUtils.uploadContacts is
 * called.
 */
package com.calsalix.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calsalix.connect.ApplicationContext;
import com.calsalix.model.Contact;
import com.calsalix.model.UserMessage;
import com.calsalix.util.AppUtils;
import com.calsalix.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on an existing database the next time it
     * is opened.
     */
    private static final int database_VERSION = 2;

    private static final String database_NAME = "app_data.db";

    public DatabaseHelper(Context context) {
        super(context, database_NAME, null, database_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_TABLE = "";
        try {
            // Each table is created in its own try block, so a failure on one is logged and does
            // not stop the other. IF NOT EXISTS lets onUpgrade call this again without touching an
            // existing user_message table.
            CREATE_TABLE = "CREATE TABLE IF NOT EXISTS contacts"
                    + "(id INTEGER PRIMARY KEY,"
                    + "hashKey TEXT,"
                    + "name TEXT,"
                    + "email TEXT"
                    + ")";
            db.execSQL(CREATE_TABLE);
        } catch (Exception e) {
            Logger.error("DBHelper", e.getMessage(), e);
        }


        try {
            CREATE_TABLE = "CREATE TABLE IF NOT EXISTS user_message"
                    + "(id INTEGER PRIMARY KEY,"
                    + "title TEXT,"
                    + "message TEXT,"
                    + "subId TEXT,"
                    + "param TEXT,"
                    + "className TEXT,"
                    + "isread TEXT,"
                    + "userType TEXT,"
                    + "dateCreated TEXT"
                    + ")";
            db.execSQL(CREATE_TABLE);
        } catch (Exception e) {
            Logger.error("DBHelper", e.getMessage(), e);
        }


    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only contacts is dropped; user_message survives because onCreate skips tables that
        // already exist, while contacts comes back empty.
        String CREATE_TABLE = "DROP TABLE IF EXISTS contacts";
        db.execSQL(CREATE_TABLE);
        onCreate(db);

        // Runs after the table is rebuilt, so the contacts table is empty and the sync-time
        // preference is gone before uploadContacts is called.
        AppUtils.removePreference(ApplicationContext.getAppContext(), "pref_last_contact_sync_time");
        AppUtils.uploadContacts();

    }


    public int getContactCount() {
        // Counts the rows in contacts; queryNumEntries returns a long, which is narrowed to int
        // here.
        return (int) DatabaseUtils.queryNumEntries(this.getReadableDatabase(), "contacts");
    }

    /**
     * Returns rows newest first by id; for example offsetCount 20 with limitCount 10 yields the
     * 21st to 30th newest rows for that subId and userType. subId and userType only filter the
     * rows and are not copied into the returned objects. A row that fails to map is logged and
     * skipped.
     */
    public List<UserMessage> getUserMessages(String subId, String userType, int offsetCount, int limitCount) {
        SQLiteDatabase db;
        Cursor cursor;
        List<UserMessage> users = null;
        try {
            users = new ArrayList<>();
            db = this.getReadableDatabase();
            String selectQuery = "SELECT * FROM user_message  WHERE subId = ? AND userType = ? ORDER BY id DESC LIMIT "
                    + limitCount + " OFFSET  " + offsetCount;
            cursor = db.rawQuery(selectQuery, new String[]{subId, userType});
            while (cursor.moveToNext()) {
                try {
                    UserMessage user = new UserMessage();
                    // Column names differ from the model fields: title becomes the headline, param
                    // the payload and className the event type.
                    user.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                    user.setHeadline(cursor.getString(cursor.getColumnIndexOrThrow("title")));
                    user.setMessage(cursor.getString(cursor.getColumnIndexOrThrow("message")));
                    user.setPayload(cursor.getString(cursor.getColumnIndexOrThrow("param")));
                    user.setEventType(cursor.getString(cursor.getColumnIndexOrThrow("className")));
                    user.setIsRead(cursor.getString(cursor.getColumnIndexOrThrow("isread")));
                    user.setDateCreated(cursor.getString(cursor.getColumnIndexOrThrow("dateCreated")));
                    users.add(user);
                } catch (Exception exx) {
                    Logger.error("DBHelper", exx.getMessage(), exx);
                }
            }
            cursor.close();


        } catch (Exception ex) {
            Logger.error("DBHelper", ex.getMessage(), ex);
            // null, not an empty list, marks a failed query.
            users = null;
        }
        return users;
    }

    /**
     * Every element of hashKeys must be a String, because the list is copied into a String[] for
     * the bound arguments; any other element type throws and the method returns null. Only email
     * and hashKey are read into each Contact; name is not.
     */
    public List<Contact> getContactsByHashKeys(List hashKeys) {

        SQLiteDatabase db = null;
        Cursor cursor = null;
        List<Contact> users = null;
        try {
            users = new ArrayList<>();
            db = this.getReadableDatabase();
            // The number of placeholders from AppUtils.buildPlaceholders has to match
            // hashKeys.size() for the bound arguments.
            String selectQuery = "select * from contacts where hashKey IN (" + AppUtils.buildPlaceholders(hashKeys) + ")";
            cursor = db.rawQuery(selectQuery, (String[]) hashKeys.toArray(new String[hashKeys.size()]));
            while (cursor.moveToNext()) {
                try {
                    Contact user = new Contact();
                    String email = cursor.getString(cursor.getColumnIndexOrThrow("email"));
                    String hashKey = cursor.getString(cursor.getColumnIndexOrThrow("hashKey"));
                    user.setEmail(email);
                    user.setHashKey(hashKey);
                    users.add(user);
                } catch (Exception exx) {
                    Logger.error("DBHelper", exx.getMessage(), exx);
                }
            }
            cursor.close();

        } catch (Exception ex) {
            Logger.error("DBHelper", ex.getMessage(), ex);
            users = null;
        }
        return users;
    }


    /**
     * Returns true only when the insert succeeded; false for null input or a failed insert.
     */
    public boolean saveUserMessage(UserMessage userMessage) {
        boolean isSaved = false;
        if (userMessage == null) {
            return isSaved;
        }
        // The database is opened before the try, so a failure to open it propagates to the caller
        // instead of returning false.
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
                values.put("subId", userMessage.getSubId());
                values.put("message", userMessage.getMessage());
                values.put("title", userMessage.getHeadline());
                values.put("param", userMessage.getPayload());
                values.put("className", userMessage.getEventType());
                values.put("isread", userMessage.getIsRead());
                values.put("userType", userMessage.getUserType());
                values.put("dateCreated", userMessage.getDateCreated());
                // insertOrThrow turns a failed insert into an exception, which the catch block
                // maps to a false result.
                db.insertOrThrow("user_message", null, values);
                isSaved = true;
        } catch (Exception ex) {
            Logger.error("DBHelper", ex.getMessage(), ex);
        } finally {
            if (this != null) {
                this.close();
            }
        }
        return isSaved;
    }

    /**
     * Inserts one contacts row per JSON object and skips later objects whose email was already
     * inserted in the same call: emails a, b, a give two rows. Rows already in the table are not
     * checked. An entry that is not an object, or lacks hashKey, name or email, is logged and
     * skipped. The method returns true in every case.
     */
    public boolean saveContacts(JSONArray jsonArray) {
        SQLiteDatabase db = this.getWritableDatabase();
        Map<String, String> insertedEmails = new HashMap<>();
        for (int j = 0; j < jsonArray.length(); j++) {
            try {
                ContentValues values = new ContentValues();
                JSONObject jsonObject = jsonArray.optJSONObject(j);
                values.put("hashKey", jsonObject.getString("hashKey"));
                values.put("name", jsonObject.getString("name"));
                values.put("email", jsonObject.getString("email"));
                if (insertedEmails.get(jsonObject.getString("email")) == null) {
                    db.insertOrThrow("contacts", null, values);
                    // The email is recorded only after a successful insert, so if one insert
                    // throws, a later entry with the same email is still tried.
                    insertedEmails.put(jsonObject.getString("email"), jsonObject.getString("email"));
                }
            } catch (Exception ex) {
                Logger.error("DBHelper", ex.getMessage(), ex);
            }
        }
        return true;
    }

    public Integer deleteContacts() {
        // -1 is returned only when the delete throws.
        Integer rowDelete = -1;
        try {
            rowDelete = this.getWritableDatabase().delete("contacts", null, null);
        } catch (Exception ex) {
            Logger.error("DBHelper", ex.getMessage(), ex);
        }
        return rowDelete;
    }

}
