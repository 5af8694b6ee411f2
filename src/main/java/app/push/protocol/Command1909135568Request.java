package app.push.protocol;

/**
 * Request body of PEA_Deregist (method id 1909135568), as MessageDecoder builds it.
 */
public class Command1909135568Request extends TokenPairRequest {
}
