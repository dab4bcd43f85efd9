package com.bravavex.jpdf.security;

/**
 * Holds the password a document is opened with (the user or the owner password) and, when a document
 * is written encrypted, the user password it gets.
 */
public class PageLayout {

    private String password;

    public PageLayout() {
        this("");
    }

    public PageLayout(String password) {
        this.password = password;
    }

    public String getPassword() {
        return password == null ? "" : password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
