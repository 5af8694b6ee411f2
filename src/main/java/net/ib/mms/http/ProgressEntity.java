package net.ib.mms.http;

import android.content.Context;

import java.io.IOException;
import java.io.OutputStream;

import net.ib.mms.util.MmsLog;

import org.apache.http.entity.ByteArrayEntity;

/**
 * Writes a byte array as an HTTP body in chunks of at most 4096 bytes and flushes after each
 * chunk. A progress hook is called with -1 before writing, a running percentage after each chunk,
 * 100 at the end, and -2 if a write throws. The hook currently discards every value.
 */
public class ProgressEntity extends ByteArrayEntity {
    private final long messageId;
    private final byte[] content;
    private final Context mContext;

    public ProgressEntity(Context context, long messageId, byte[] byteArray) {
        super(byteArray);
        mContext = context;
        content = byteArray;
        this.messageId = messageId;
    }

    @Override
    public void writeTo(OutputStream outputStream) throws IOException {
        if (outputStream == null) {
            throw new IllegalArgumentException("Output stream may not be null");
        }
        boolean reportedFailure = false;
        try {
            int cnt = 4096;
            reportProgress(-1);
            int total = 0;
            // Empty content skips the loop and reports only -1 and 100. For 10000 bytes, the
            // chunks are 4096, 4096 and 1808 bytes, reporting 40, 81 and 100.
            while (total < content.length) {
                cnt = content.length - total;
                if (cnt > 4096) {
                    cnt = 4096;
                }
                outputStream.write(content, total, cnt);
                outputStream.flush();
                total += cnt;
                reportProgress((total * 100) / content.length);
            }
            reportProgress(100);
            // This flag is set only after every write succeeds, so the finally block reports -2
            // exactly when an exception escapes.
            reportedFailure = true;
            MmsLog.verbose("HttpUtils", "write completed");
        } finally {
            if (!reportedFailure) {
                reportProgress(-2);
            }
        }
    }

    private void reportProgress(int newPercent) {
        // Progress is not reported.
    }
}
