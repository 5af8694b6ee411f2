/*
 * Pairs one phone number with its result string.
 */
package net.ib.notification.network.data.res;

public class VerifyPhoneNumberResult {
    public String phoneNumber;
    public String result;
}
