package net.ib.notification.constant;

/**
 * Stored codes 1 and 2 differ from the ordinals 0 and 1.
 */
public enum IBNConstants$LinkType {

    URL(1),
    PHONENUMBER(2);

    private int value = 0;
    public int getNumber() { return this.value; }
    private IBNConstants$LinkType(int value)  {this.value = value; }
}
