package app.push.protocol;

/**
 * Response body of PEA_Deregist (method id 1909135568), as MessageDecoder builds it.
 */
public class Command1909135568Response extends ResponseCodeOnly {
}
