/*
 * Holds a piece of text together with its color code and font index, all as public mutable fields.
 */
package com.galvedex.stylish.name.maker.data;

public class DataClass {

    public String text = null;
    public int colorCode, fontIndex;

    public DataClass(String text, int colorCode, int fontIndex) {
        this.text = text;
        this.colorCode = colorCode;
        this.fontIndex = fontIndex;
    }

}
