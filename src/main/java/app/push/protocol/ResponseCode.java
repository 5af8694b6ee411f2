package app.push.protocol;

/**
 * Response code of a message reply; the same message as ResultStatus, which every other
 * responseCode field carries.
 */
public class ResponseCode extends ResultStatus {
}
