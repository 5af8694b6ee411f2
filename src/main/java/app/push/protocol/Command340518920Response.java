package app.push.protocol;

/**
 * Response body of PC_Route (method id 340518920), as MessageDecoder builds it.
 */
public class Command340518920Response extends ResponseWithExtras {
}
