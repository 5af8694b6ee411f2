package app.push.protocol.message;

/**
 * A message whose fields no code reads or sets: it keeps its serialized bytes as they came and
 * gives them back unchanged. Merging appends, as merging two serialized messages does.
 */
public class RawMessage implements Message2 {

    private byte[] data = new byte[0];

    @Override
    public byte[] toByteArray() {
        return data.clone();
    }

    @Override
    public void mergeFrom(byte[] more) {
        byte[] merged = new byte[data.length + more.length];
        System.arraycopy(data, 0, merged, 0, data.length);
        System.arraycopy(more, 0, merged, data.length, more.length);
        data = merged;
    }
}
