package app.push.protocol;

/**
 * App access token; the same message as ExtendedRegisterRequest, which the other appAccessToken
 * fields carry.
 */
public class AppAccessToken extends ExtendedRegisterRequest {
}
