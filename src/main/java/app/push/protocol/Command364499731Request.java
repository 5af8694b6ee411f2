package app.push.protocol;

import app.push.protocol.message.RawMessage;

/**
 * Request body of MPCDWS_SendAppMoSignedContents (method id 364499731), as MessageDecoder builds it.
 */
public class Command364499731Request extends RawMessage {
}
