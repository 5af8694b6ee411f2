package app.push.protocol;

/**
 * Response body of Service_Route (method id 1396613797), as MessageDecoder builds it.
 */
public class Command1396613797Response extends ItemListResponse {
}
