package app.push.protocol;

import app.push.protocol.message.RawMessage;

/**
 * Request body of ContentsService_RemoveContents (method id 521435387), as MessageDecoder builds it.
 */
public class Command521435387Request extends RawMessage {
}
