package com.bravavex.jpdf.font;

public class FieldName {

    /** Display name */
    protected String displayName;

    /** Internal name */
    protected String key;

    /** Creatore */
    public FieldName() {
    }

    /** @param pk chiave del field */
    public FieldName(String pk) {
        this.key = pk;
        displayName = pk;
    }

    /** @param pk field name
        @param pn label to display */
    public FieldName(String pk, String pn) {
        displayName = pn;
        key = pk;
    }

    /** Ritorna display name 
        @return display name */
    public String getDisplayName() {
        return displayName;
    }

    /** @return key name */
    public String getKey() {
        return key;
    }

    /** @param pn = display name to set */
    public void setDisplayName(String pn) {
        displayName = pn;
    }

    /** @param pk = key name to set */
    public void setKey(String pk) {
        key = pk;
    }

    /** @return display name */
    public String toString() {
        return displayName;
    }
}
