package app.push.protocol;

import app.push.protocol.message.RawMessage;

/**
 * Response body of File_ValidateDownload (method id 426254825), as MessageDecoder builds it.
 */
public class Command426254825Response extends RawMessage {
}
