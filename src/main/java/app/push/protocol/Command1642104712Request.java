package app.push.protocol;

import app.push.protocol.message.RawMessage;

/**
 * Request body of SEA_Deregister (method id 1642104712), as MessageDecoder builds it.
 */
public class Command1642104712Request extends RawMessage {
}
