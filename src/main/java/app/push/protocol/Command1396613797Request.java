package app.push.protocol;

/**
 * Request body of Service_Route (method id 1396613797), as MessageDecoder builds it.
 */
public class Command1396613797Request extends AppAccessTokenRequest {
}
