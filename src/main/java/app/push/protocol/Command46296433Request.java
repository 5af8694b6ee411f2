package app.push.protocol;

import app.push.protocol.message.RawMessage;

/**
 * Request body of method id 46296433, as MessageDecoder builds it.
 */
public class Command46296433Request extends RawMessage {
}
