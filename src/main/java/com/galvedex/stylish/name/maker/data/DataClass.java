package com.galvedex.stylish.name.maker.data;

/**
 * Holds one text with its colour code and font index, unchecked.
 */
public class DataClass {

    public String arrayListEditText = null;
    public int colorCode, fontIndex;

    public DataClass(String arrayListEditText, int colorCode, int fontIndex) {
        this.arrayListEditText = arrayListEditText;
        this.colorCode = colorCode;
        this.fontIndex = fontIndex;
    }

}
