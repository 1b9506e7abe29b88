/*
 * Checks that building an MKCryptoException writes error-level log lines, in order, under the tag
 * it is given, and that it keeps the cause. Robolectric's ShadowLog records each line, and
 * errorsOf reads back only the error messages for one tag.
 */
package branotia.core.data;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class MKCryptoExceptionTest {
    private static List<String> errorsOf(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().filter(item -> item.type == Log.ERROR)
                .map(item -> item.msg).collect(Collectors.toList());
    }

    @Test
    public void logsTheMessageAndTheCauseUnderTheCallersTag() {
        IOException cause = new IOException("key store locked");
        MKCryptoException exception = new MKCryptoException("Signer", "Signing failed", cause);
        assertEquals(List.of("Signing failed", cause.toString()), errorsOf("Signer"));
        assertEquals(cause, exception.getCause());

        // With no message given, only the cause's text is logged, as a single line.
        new MKCryptoException("Verifier", cause);
        assertEquals(List.of(cause.toString()), errorsOf("Verifier"));

        // Without a cause, the exception itself is logged after a fixed default message.
        MKCryptoException plain = new MKCryptoException("Keys");
        assertEquals(List.of("Failed to create signature", plain.toString()), errorsOf("Keys"));
    }
}
