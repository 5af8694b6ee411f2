package app.push.protocol;

/**
 * Response body of PTSMPC_Push (method id 1077599970), as MessageDecoder builds it.
 */
public class Command1077599970Response extends MsgKeyResponse {
}
