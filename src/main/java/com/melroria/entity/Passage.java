/*
 * Plain holder of a contact's name and phone plus a note. Each is stored as given, with no check
 * on the phone format here.
 */
package com.melroria.entity;

/**
 * The passenger or recipient and the note for the driver.
 */
public class Passage {
    private String name;
    private String phone;
    private String message;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
