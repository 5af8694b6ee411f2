package app.push.protocol;

import app.push.protocol.message.RawMessage;

/**
 * Response body of method id 734981892, as MessageDecoder builds it.
 */
public class Command734981892Response extends RawMessage {
}
