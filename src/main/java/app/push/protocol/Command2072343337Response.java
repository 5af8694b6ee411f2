package app.push.protocol;

import app.push.protocol.message.RawMessage;

/**
 * Response body of method id 2072343337, as MessageDecoder builds it.
 */
public class Command2072343337Response extends RawMessage {
}
