/*
 * Stand-in for SQLCipher's net.sqlcipher.Cursor. The served SQLCipher carries only Android-built
 * native code, which cannot load on the JVM that runs Robolectric, so this stand-in hands every call
 * on to the Android cursor it wraps.
 */
package net.sqlcipher;

public class Cursor extends android.database.CursorWrapper {

    public Cursor(android.database.Cursor cursor) {
        super(cursor);
    }
}
