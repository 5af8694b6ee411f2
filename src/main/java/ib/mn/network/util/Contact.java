/*
 * Holds one contact phone row: the contact id, its normalized number and its display name.
 */
package ib.mn.network.util;

public class Contact {
    public long id;
    public String phoneNumber;
    public String name;

    public Contact(long id, String phoneNumber, String name) {
        this.id = id;
        this.phoneNumber = phoneNumber;
        this.name = name;
    }
}
