/*
 * Holds one label and content pair for a loan-info row, plus how to style the content. The color
 * is a color resource id and the text size is a number that ItemListAdapter applies in dp. The
 * fields are set only through the constructors and have no setters.
 */
package com.calterel.finance.caption.lendprocess.info;

import android.support.annotation.ColorRes;

import com.calterel.finance.caption.R;

/**
 * 借款信息Model
 *
 */

public class FinanceItemInfo {

    /**
     * 标题
     */
    private String label;

    /**
     * 内容
     */
    private String content;

    /**
     * content 文字颜色
     */
    @ColorRes
    private int color;

    /**
     * content 文字大小
     */
    private int textSize;

    public FinanceItemInfo(String label, String content, @ColorRes int color, int textSize) {
        this.label = label;
        this.content = content;
        this.color = color;
        this.textSize = textSize;
    }

    public FinanceItemInfo(String label, String content) {
        // Rows built with this constructor get the common title color and size 14, which
        // ItemListAdapter shows as 14dp.
        this(label, content, R.color.common_title_color, 14);
    }

    public String getLabel() {
        return label;
    }

    public String getContent() {
        return content;
    }

    public int getColor() {
        return color;
    }

    public int getTextSize() {
        return textSize;
    }
}
