/*
 * Represents a message with no fields. Serializing it yields an empty array. Parsing reads one tag
 * and then stops. Parsing succeeds only when that tag is 0, which readTag returns at the end of
 * input, so an empty array is the only input that gets past checkLastTagWas(0).
 */
package app.push.protocol;

import app.push.protocol.message.Message2;
import ib.push.protocol.base.CodedInputStream;
import ib.push.protocol.base.CodedOutputStream;

import java.io.IOException;

public class EmptyMessage implements Message2 {

    /**
     * Both branches return, so at most one tag is read and no field bytes are consumed.
     */
    private void readFrom(CodedInputStream _input_) throws IOException {
        while (true) {
            int tag = _input_.readTag();
            switch (tag) {
                case 0:
                    return;
                default: {
                    return;
                }
            }
        }
    }

    private void checkInitialized() {
    }

    public void writeTo(CodedOutputStream _output_) {
        checkInitialized();
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        return size;
    }

    @Override
    public byte[] toByteArray() {
        // getSerializedSize yields 0 here, so the buffer is empty and writeTo fills nothing.
        byte[] data = new byte[getSerializedSize()];
        CodedOutputStream stream = CodedOutputStream.newInstance(data);
        writeTo(stream);
        stream.checkNoSpaceLeft();
        return data;
    }

    public void mergeFrom(byte[] data) {
        try {
            CodedInputStream stream = CodedInputStream.newInstance(data, 0, data.length);
            readFrom(stream);
            stream.checkLastTagWas(0);
            checkInitialized();
        } catch (IOException e) {
            throw new RuntimeException("Reading from a byte array threw an IOException (should never happen).", e);
        }
    }
}
