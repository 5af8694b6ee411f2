package app.push.protocol;

import app.push.protocol.message.RawMessage;

/**
 * Request body of File_DownloadThumbnail (method id 1993362374), as MessageDecoder builds it.
 */
public class Command1993362374Request extends RawMessage {
}
