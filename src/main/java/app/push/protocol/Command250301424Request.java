package app.push.protocol;

/**
 * Request body of MPCPTS_Login (method id 250301424), as MessageDecoder builds it.
 */
public class Command250301424Request extends PcTokenPackage {
}
