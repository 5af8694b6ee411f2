package app.push.protocol;

import app.push.protocol.message.RawMessage;

/**
 * Request body of ContentsService_GetContentsList (method id 934292274), as MessageDecoder builds it.
 */
public class Command934292274Request extends RawMessage {
}
