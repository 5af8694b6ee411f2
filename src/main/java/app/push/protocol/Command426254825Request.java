package app.push.protocol;

import app.push.protocol.message.RawMessage;

/**
 * Request body of File_ValidateDownload (method id 426254825), as MessageDecoder builds it.
 */
public class Command426254825Request extends RawMessage {
}
