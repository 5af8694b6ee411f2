package ib.push.protocol.base;

import java.io.IOException;

/**
 * Thrown when protocol-buffer bytes are malformed or a message lacks a required field. It is an
 * IOException, so the readers' IOException catches take it too.
 */
public class InvalidProtocolBufferException extends IOException {

    private static final long serialVersionUID = 1L;

    public InvalidProtocolBufferException(String description) {
        super(description);
    }
}
