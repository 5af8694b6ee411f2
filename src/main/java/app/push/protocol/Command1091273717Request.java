package app.push.protocol;

import app.push.protocol.message.RawMessage;

/**
 * Request body of File_DownloadSlice (method id 1091273717), as MessageDecoder builds it.
 */
public class Command1091273717Request extends RawMessage {
}
