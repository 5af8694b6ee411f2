package app.push.protocol;

import app.push.protocol.message.RawMessage;

/**
 * Request body of method id 734981892, as MessageDecoder builds it.
 */
public class Command734981892Request extends RawMessage {
}
