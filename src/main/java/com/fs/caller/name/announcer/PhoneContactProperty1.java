package com.fs.caller.name.announcer;

/**
 * A row of the list of contacts not announced on calls; it holds the same fields as
 * PhoneContactProperty.
 */
public class PhoneContactProperty1 extends PhoneContactProperty {

    public PhoneContactProperty1(String id, String contactName, String contactNumber, boolean check) {
        super(id, contactName, contactNumber, check);
    }
}
