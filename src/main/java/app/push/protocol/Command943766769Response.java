package app.push.protocol;

import app.push.protocol.message.RawMessage;

/**
 * Response body of MPCDWS_AppDataUpload (method id 943766769), as MessageDecoder builds it.
 */
public class Command943766769Response extends RawMessage {
}
