/*
 * Pairs a preview string with a list of names that addItem appends to. The single-name and
 * preview-only constructors start a fresh list, but the list constructor keeps the caller's list
 * itself, so later additions then change that list.
 */
package albetra.core.model;

import java.util.ArrayList;
import java.util.List;

public class ImageItem {
    public List<String> items;
    public String preview;

    public ImageItem(String preview, String name) {
        this.items = new ArrayList<>();
        this.preview = preview;
        this.items.add(name);
    }

    public ImageItem(String preview, List<String> pays) {
        this.items = new ArrayList<>();
        this.preview = preview;
        this.items = pays;
    }

    public ImageItem(String preview) {
        this.items = new ArrayList<>();
        this.preview = preview;
    }

    public void addItem(String name) {
        this.items.add(name);
    }
}
