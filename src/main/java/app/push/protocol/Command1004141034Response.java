package app.push.protocol;

/**
 * Response body of SEA_GetAppAccessToken (method id 1004141034), as MessageDecoder builds it.
 */
public class Command1004141034Response extends RefreshTokenResponse {
}
