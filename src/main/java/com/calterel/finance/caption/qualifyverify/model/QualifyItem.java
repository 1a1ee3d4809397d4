package com.calterel.finance.caption.qualifyverify.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the company qualification form. Type 0 is a group hint, 1 a row that opens a
 * chooser (region or pictures) and shows its state on the right, 2 a row with a text input whose
 * text is kept as the right text. items holds the uploaded picture URLs.
 */
public class QualifyItem implements MultiItemEntity {
    /**
     * The type is fixed at creation and selects the adapter layout.
     */
    private final int itemType;
    private final String title;
    private String rightText;
    private String hintText;
    private int inputType;
    /**
     * 0 means no length limit is set on the input.
     */
    private int maxLength;
    private boolean selected;
    /**
     * Enabled unless it is turned off.
     */
    private boolean viewEnabled = true;
    private int extra;
    /**
     * Never null. getItems returns this list itself, so changes made through it show here.
     */
    private final List<String> items = new ArrayList<>();

    public QualifyItem(int itemType, String title) {
        this.itemType = itemType;
        this.title = title;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getTitle() {
        return title;
    }

    public String getRightText() {
        return rightText;
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
    }

    public String getHintText() {
        return hintText;
    }

    public void setHintText(String hintText) {
        this.hintText = hintText;
    }

    public int getInputType() {
        return inputType;
    }

    public void setInputType(int inputType) {
        this.inputType = inputType;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public boolean isSelected() {
        return selected;
    }

    /** Shows a group hint highlighted. */
    public void markSelected() {
        // Nothing sets it back to false: once selected, the hint stays highlighted.
        selected = true;
    }

    public boolean isViewEnabled() {
        return viewEnabled;
    }

    public void setViewEnabled(boolean viewEnabled) {
        this.viewEnabled = viewEnabled;
    }

    /** The chosen value behind the right text, e.g. the county id of the region row. */
    public void setExtra(int extra) {
        this.extra = extra;
    }

    public List<String> getItems() {
        return items;
    }

    public void addItem(String item) {
        items.add(item);
    }

    /**
     * newItems must not be null.
     */
    public void addItems(List<String> newItems) {
        items.addAll(newItems);
    }

    public void clearItems() {
        items.clear();
    }
}
