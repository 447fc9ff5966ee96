/*
 * Serializable image name with an optional color in which -1 means "none". The constructor and
 * clearColor both store -1, so setColor(-1) has the same effect as clearing, and getColor returns
 * -1 until a color is set.
 */
package albetra.core.model;

import java.io.Serializable;

public class ImagePart implements Serializable {
    public static final long serialVersionUID = 1674578L;
    public String imageName;
    public int color;
    public ImagePart(String imageName) {
        this.imageName = imageName;
        this.color = -1;
    }

    public int getColor() {
        return color;
    }

    public String getImageName() {
        return imageName;
    }

    public void clearColor() {
        this.color = -1;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }
}
