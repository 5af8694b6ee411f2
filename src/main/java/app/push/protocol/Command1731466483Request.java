package app.push.protocol;

import app.push.protocol.message.RawMessage;

/**
 * Request body of MPCDWS_MOReport (method id 1731466483), as MessageDecoder builds it.
 */
public class Command1731466483Request extends RawMessage {
}
