/*
 * Plain holder that pairs an int imageview value with a type string; both are set in the
 * constructor and can be changed through the setters.
 */
package com.soltebex.wxgeriatric_patient.main.model;

public class PersonalList {
    private int imageview;
    private String type;
    public PersonalList(int imageview,String type){
        super();
        this.imageview=imageview;
        this.type=type;
    }

    public int getImageview() {
        return imageview;
    }

    public void setImageview(int imageview) {
        this.imageview = imageview;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
