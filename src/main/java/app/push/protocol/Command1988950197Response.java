package app.push.protocol;

import app.push.protocol.message.RawMessage;

/**
 * Response body of MPCDWS_SendAppMo (method id 1988950197), as MessageDecoder builds it.
 */
public class Command1988950197Response extends RawMessage {
}
