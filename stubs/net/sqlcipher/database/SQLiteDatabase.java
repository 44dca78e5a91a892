/*
 * Stand-in for SQLCipher's net.sqlcipher.database.SQLiteDatabase. The served SQLCipher carries only
 * Android-built native code, which cannot load on the JVM that runs Robolectric, so this stand-in
 * hands on to Android's own SQLite (android.database.sqlite). The passphrase is not applied: the
 * database file is read and written unencrypted.
 */
package net.sqlcipher.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

import java.io.File;

import net.sqlcipher.Cursor;
import net.sqlcipher.SQLException;

public class SQLiteDatabase {

    private final android.database.sqlite.SQLiteDatabase database;

    private SQLiteDatabase(android.database.sqlite.SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * Nothing to load: Android's SQLite is already in place.
     */
    public static void loadLibs(Context context) {
    }

    public static SQLiteDatabase openOrCreateDatabase(File file, String password, CursorFactory factory) {
        try {
            return new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(file, factory));
        } catch (android.database.SQLException e) {
            throw new SQLException(e.getMessage(), e);
        }
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return new Cursor(database.rawQuery(sql, selectionArgs));
    }

    public void execSQL(String sql) {
        database.execSQL(sql);
    }

    public void close() {
        database.close();
    }
}
