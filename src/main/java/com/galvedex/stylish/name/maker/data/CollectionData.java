/*
 * Holds a folder's name and image reference as public fields set in the constructor.
 */
package com.galvedex.stylish.name.maker.data;

public class CollectionData {
    public String folderName;
    public String folderImage;

    public CollectionData(String folderName, String folderImage) {
        this.folderName = folderName;
        this.folderImage = folderImage;
    }
}
