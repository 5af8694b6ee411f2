package app.push.protocol;

import app.push.protocol.message.RawMessage;

/**
 * Response body of MPCDWS_LBSGrantUpload (method id 855698828), as MessageDecoder builds it.
 */
public class Command855698828Response extends RawMessage {
}
