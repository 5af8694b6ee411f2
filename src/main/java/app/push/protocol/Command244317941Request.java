package app.push.protocol;

/**
 * Request body of SessionChk (method id 244317941), as MessageDecoder builds it.
 */
public class Command244317941Request extends EmptyMessage {
}
