package app.push.protocol;

import app.push.protocol.message.RawMessage;

/**
 * Response body of File_UploadSlice (method id 587692460), as MessageDecoder builds it.
 */
public class Command587692460Response extends RawMessage {
}
