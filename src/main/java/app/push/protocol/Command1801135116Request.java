package app.push.protocol;

/**
 * Request body of PTSMPC_Order (method id 1801135116), as MessageDecoder builds it.
 */
public class Command1801135116Request extends OrderPush {
}
