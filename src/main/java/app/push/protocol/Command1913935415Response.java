package app.push.protocol;

import app.push.protocol.message.RawMessage;

/**
 * Response body of File_ValidateMoUpload (method id 1913935415), as MessageDecoder builds it.
 */
public class Command1913935415Response extends RawMessage {
}
