package app.push.protocol;

import app.push.protocol.message.RawMessage;

/**
 * Request body of MPCDWS_LBSUpload (method id 1124410568), as MessageDecoder builds it.
 */
public class Command1124410568Request extends RawMessage {
}
