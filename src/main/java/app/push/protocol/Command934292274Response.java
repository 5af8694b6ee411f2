package app.push.protocol;

import app.push.protocol.message.RawMessage;

/**
 * Response body of ContentsService_GetContentsList (method id 934292274), as MessageDecoder builds it.
 */
public class Command934292274Response extends RawMessage {
}
