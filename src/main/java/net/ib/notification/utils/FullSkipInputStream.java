/*
 * Wraps a stream so that skip keeps going until the requested count is skipped or the stream ends;
 * LoadPhotoTask decodes contact photos through it.
 */
package net.ib.notification.utils;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * @summary InputStream을 파라미터 만큼 skip 하는 기능을 구현한 클래스
 */
class FullSkipInputStream extends FilterInputStream {
    public FullSkipInputStream(InputStream inputStream) {
        super(inputStream);
    }

    @Override
    public long skip(long length) throws IOException {
        long total = 0;
        while (total < length) {
            long skipped = this.in.skip(length - total);
            // When the inner skip makes no progress, one byte is read to tell the end of the
            // stream (return the count so far) from a stream that simply skipped nothing this
            // time.
            if (skipped == 0) {
                if (read() < 0) {
                    return total;
                }
                skipped = 1;
            }
            total += skipped;
        }
        return total;
    }
}
