package app.push.protocol;

/**
 * GCM registration id of a push payload; the same message as RegistrationIdRequest.
 */
public class RegistrationId extends RegistrationIdRequest {
}
