package app.push.protocol;

import app.push.protocol.message.RawMessage;

/**
 * Request body of ContentsService_GetContents (method id 337141269), as MessageDecoder builds it.
 */
public class Command337141269Request extends RawMessage {
}
