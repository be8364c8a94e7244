// Stand-in for SQLCipher's SQLiteDatabase (its native library has no host build): only the passphrase helper the app calls.
package net.sqlcipher.database;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class SQLiteDatabase {
    /** The UTF-8 bytes of the passphrase. */
    public static byte[] getBytes(char[] data) {
        ByteBuffer bytes = StandardCharsets.UTF_8.encode(CharBuffer.wrap(data));
        return Arrays.copyOf(bytes.array(), bytes.limit());
    }
}
