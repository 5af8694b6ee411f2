package app.push.protocol;

/**
 * A UUID carried as a MsgKey: msb and lsb, 8 big-endian bytes each.
 */
public class Uuid extends MsgKey {

    public MsgKey getUuidBytes() {
        return this;
    }
}
