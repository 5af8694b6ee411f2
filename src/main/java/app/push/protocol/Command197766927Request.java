package app.push.protocol;

import app.push.protocol.message.RawMessage;

/**
 * Request body of File_ValidateMoDownload (method id 197766927), as MessageDecoder builds it.
 */
public class Command197766927Request extends RawMessage {
}
