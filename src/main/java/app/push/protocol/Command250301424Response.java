package app.push.protocol;

/**
 * Response body of MPCPTS_Login (method id 250301424), as MessageDecoder builds it.
 */
public class Command250301424Response extends PushResponse2 {
}
