package app.push.protocol;

import app.push.protocol.message.RawMessage;

/**
 * Request body of MPCDWS_SendAppMo (method id 1988950197), as MessageDecoder builds it.
 */
public class Command1988950197Request extends RawMessage {
}
