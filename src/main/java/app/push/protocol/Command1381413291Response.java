package app.push.protocol;

/**
 * Response body of RegistTokenMap (method id 1381413291), as MessageDecoder builds it.
 */
public class Command1381413291Response extends CodeResponse {
}
