package app.push.protocol;

import app.push.protocol.message.RawMessage;

/**
 * Response body of ACC_RegisterTelNum (method id 1543092900), as MessageDecoder builds it.
 */
public class Command1543092900Response extends RawMessage {
}
