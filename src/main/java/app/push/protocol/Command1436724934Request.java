package app.push.protocol;

import app.push.protocol.message.RawMessage;

/**
 * Request body of File_UploadCheckSlice (method id 1436724934), as MessageDecoder builds it.
 */
public class Command1436724934Request extends RawMessage {
}
