/*
 * Serializable pairing of a fixed index with a list of file names. The constructor and
 * setFileNames copy the given list into a new ArrayList, so later changes to the caller's list do
 * not reach it, and a null list throws. getFileNames, however, returns the internal list itself,
 * so changes made through it stick.
 */
package albetra.core.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BoughtPart implements Serializable {
    public static final long serialVersionUID = 1876934688L;
    public final int mainArrayIndex;
    public List<String> fileNames;

    public BoughtPart(int mainArrayIndex, List<String> fileNames) {
        this.mainArrayIndex = mainArrayIndex;
        this.fileNames = new ArrayList<>(fileNames);
    }

    public BoughtPart(int mainArrayIndex) {
        this.mainArrayIndex = mainArrayIndex;
        this.fileNames = new ArrayList<>();
    }

    public List<String> getFileNames() {
        return this.fileNames;
    }

    public int getMainArrayIndex() {
        return mainArrayIndex;
    }

    public void setFileNames(List<String> fileNames) {
        this.fileNames = new ArrayList<>(fileNames);
    }
}
