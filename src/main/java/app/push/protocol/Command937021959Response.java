package app.push.protocol;

import app.push.protocol.message.RawMessage;

/**
 * Response body of ContentsService_RemoveContentsList (method id 937021959), as MessageDecoder builds it.
 */
public class Command937021959Response extends RawMessage {
}
