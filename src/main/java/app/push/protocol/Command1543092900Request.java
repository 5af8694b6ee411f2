package app.push.protocol;

import app.push.protocol.message.RawMessage;

/**
 * Request body of ACC_RegisterTelNum (method id 1543092900), as MessageDecoder builds it.
 */
public class Command1543092900Request extends RawMessage {
}
