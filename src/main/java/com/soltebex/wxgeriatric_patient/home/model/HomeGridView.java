/*
 * Holds one home-grid entry: a drawable resource id passed to setImageResource, and the label text
 * shown beneath it.
 */
package com.soltebex.wxgeriatric_patient.home.model;

public class HomeGridView {
    private int Image;
    private String Text;

    public HomeGridView(int image, String text) {
        Image = image;
        Text = text;
    }

    public int getImage() {
        return Image;
    }

    public void setImage(int image) {
        Image = image;
    }

    public String getText() {
        return Text;
    }

    public void setText(String text) {
        this.Text = text;
    }

}
