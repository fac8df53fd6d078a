package com.telvero.www.yaantradataapp;

/**
 * One brand of the SmartSearch lists: its id and name. The model list uses the same fields for
 * a model's id and name.
 */
public class DataType {
    private String brandId;
    private String brandName;

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }
}
