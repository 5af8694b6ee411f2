package app.push.protocol;

/**
 * Response body of PC_Regist (method id 1569081381), as MessageDecoder builds it.
 */
public class Command1569081381Response extends ResponseCodeAndPcToken {
}
