/*
 * Renaming id, name or symbol changes the keys, so JSON written with the old names would read back
 * with those fields null or 0.
 */
package com.pelrorio.model;

/**
 * A pay method offered by the server; symbol is the channel ("alipay", "wx"). Passed between
 * screens as Gson JSON, so the field names are the JSON keys.
 */
public class PayMethodBean {
    private int id;
    private String name;
    private String symbol;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSymbol() {
        return symbol;
    }
}
