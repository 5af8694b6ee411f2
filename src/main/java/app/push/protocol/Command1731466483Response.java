package app.push.protocol;

import app.push.protocol.message.RawMessage;

/**
 * Response body of MPCDWS_MOReport (method id 1731466483), as MessageDecoder builds it.
 */
public class Command1731466483Response extends RawMessage {
}
