package com.fs.caller.name.announcer;

/**
 * One row of a contact list: the contact's id, name and number, and whether its box is checked.
 */
public class PhoneContactProperty {
    String id;
    String contactName;
    String contactNumber;
    boolean check;

    public PhoneContactProperty(String id, String contactName, String contactNumber, boolean check) {
        this.id = id;
        this.contactName = contactName;
        this.contactNumber = contactNumber;
        this.check = check;
    }

    public String getContactName() {
        return contactName;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
