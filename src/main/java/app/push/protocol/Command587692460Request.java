package app.push.protocol;

import app.push.protocol.message.RawMessage;

/**
 * Request body of File_UploadSlice (method id 587692460), as MessageDecoder builds it.
 */
public class Command587692460Request extends RawMessage {
}
