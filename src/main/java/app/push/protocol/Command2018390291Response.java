package app.push.protocol;

import app.push.protocol.message.RawMessage;

/**
 * Response body of MPCDWS_GetCheckedContentsToken (method id 2018390291), as MessageDecoder builds it.
 */
public class Command2018390291Response extends RawMessage {
}
