package app.push.protocol;

/**
 * Request body of PC_Route (method id 340518920), as MessageDecoder builds it.
 */
public class Command340518920Request extends PcTokenRequest {
}
