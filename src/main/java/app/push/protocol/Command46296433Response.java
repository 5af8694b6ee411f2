package app.push.protocol;

import app.push.protocol.message.RawMessage;

/**
 * Response body of method id 46296433, as MessageDecoder builds it.
 */
public class Command46296433Response extends RawMessage {
}
