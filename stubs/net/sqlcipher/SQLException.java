/*
 * Stand-in for SQLCipher's net.sqlcipher.SQLException: what the stand-in SQLiteDatabase throws when
 * Android's SQLite cannot open or read a database.
 */
package net.sqlcipher;

public class SQLException extends RuntimeException {

    public SQLException(String message, Throwable cause) {
        super(message, cause);
    }
}
