package app.push.protocol;

import app.push.protocol.message.RawMessage;

/**
 * Response body of ACC_RegisterDeviceInfo (method id 1966874675), as MessageDecoder builds it.
 */
public class Command1966874675Response extends RawMessage {
}
