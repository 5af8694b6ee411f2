package app.push.protocol;

import app.push.protocol.message.RawMessage;

/**
 * Request body of ACC_RegisterDeviceInfo (method id 1966874675), as MessageDecoder builds it.
 */
public class Command1966874675Request extends RawMessage {
}
