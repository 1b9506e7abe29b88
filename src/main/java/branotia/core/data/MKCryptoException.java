/*
 * Checked exception that writes to the Android error log when it is constructed, logging its
 * message or cause under the caller's tag.
 */
package branotia.core.data;

import android.util.Log;

public class MKCryptoException extends Exception {
    public MKCryptoException(String logTag, String message,
                             Exception cause) {
        super(message, cause);
        Log.e(logTag, message);
        Log.e(logTag, cause.toString());
    }

    public MKCryptoException(String logTag, Exception cause) {
        super(cause);
        Log.e(logTag, cause.toString());
    }

    public MKCryptoException(String logTag) {
        super("Failed to create signature");
        Log.e(logTag, "Failed to create signature");
        // toString prefixes the class name to the fixed message, so a second line is logged.
        Log.e(logTag, this.toString());
    }
}
