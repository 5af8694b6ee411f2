package app.push.protocol;

/**
 * Response body of SessionChk (method id 244317941), as MessageDecoder builds it.
 */
public class Command244317941Response extends IntValueMessage {
}
