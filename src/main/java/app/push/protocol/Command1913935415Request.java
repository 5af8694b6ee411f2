package app.push.protocol;

import app.push.protocol.message.RawMessage;

/**
 * Request body of File_ValidateMoUpload (method id 1913935415), as MessageDecoder builds it.
 */
public class Command1913935415Request extends RawMessage {
}
