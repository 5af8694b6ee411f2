package app.push.protocol;

import app.push.protocol.message.RawMessage;

/**
 * Request body of File_ValidateUpload (method id 1544400846), as MessageDecoder builds it.
 */
public class Command1544400846Request extends RawMessage {
}
