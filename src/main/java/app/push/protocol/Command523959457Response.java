package app.push.protocol;

/**
 * Response body of PEA_Regist (method id 523959457), as MessageDecoder builds it.
 */
public class Command523959457Response extends LoginResponse {
}
