/*
 * Inflates a fixed layout into this RelativeLayout and keeps references to a key label, a
 * ClearEditText, a read-only center TextView that sits in its place, a divider and a right arrow.
 * The constructor reads styled attributes for the hint, input type, length limit, gravity and
 * visibility flags, then applies them through the public setters. Exactly one of the edit field
 * and center text is visible at a time; setEditTextEnable does the swap. Text and hint are written
 * to both views, so switching modes shows the same content. The three setView* methods combine the
 * group's enabled state, arrow visibility and that swap into preset modes.
 */
package com.finance.common.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.finance.common.AppResources;

/**
 * 复合view: 左侧一个key, 右侧一个 可配置的分隔线, 两个文本.<br>
 * 默认 输入文本可多行, 右侧箭头可配置.
 * <br> 支持: 1: string类型; 2: input类型; 3: 长度; 4: 左侧key, 右侧值;
 * <br> 可以在布局加上 view id ,可以显示左侧/右侧 文字
 *  <com.finance.common.ui.widget.TextWithEditViewGroup
 *      android:id="@+id/age"
 *      android:layout_width="match_parent"
 *      app:input_type="numberP"
 *      app:key_text="key"
 *      app:show_right_arrow="true"
 *        android:layout_height="wrap_content" />
 */
public class TextWithEditViewGroup extends RelativeLayout {
    private View divLine;
    private ClearEditText editText;
    private TextView keyText;

    private TextView centerText;
    private ImageView rightArrow;
    /**
     * Cap of 100 characters, used when the layout gives no edit_max_length.
     */
    private final int maxLength = 100;

    public TextWithEditViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextWithEditViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 初始化
        View view = LayoutInflater.from(context).inflate(AppResources.LayoutRes.common_text_with_edit_view_group, this);
        keyText = (TextView) view.findViewById(AppResources.IdRes.key_text);
        editText = (ClearEditText) view.findViewById(AppResources.IdRes.edittext);
        divLine = view.findViewById(AppResources.IdRes.div_line);
        centerText = (TextView) view.findViewById(AppResources.IdRes.center_tv);
        rightArrow = (ImageView) view.findViewById(AppResources.IdRes.right_arrow);

        // Attributes are read only after the children are found, because setLeftText and the other
        // setters below dereference those child fields.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppResources.Styleable.TextWithEditViewGroup, defStyle, 0);
        setLeftText(typedArray.getString(AppResources.Styleable.TextWithEditViewGroup_key_text));

        String hint = typedArray.getString(AppResources.Styleable.TextWithEditViewGroup_hint_text);
        int maxLenth = typedArray.getInteger(AppResources.Styleable.TextWithEditViewGroup_edit_max_length, maxLength);

        centerText.setHint(hint);
        editText.setHint(hint);
        // The attribute value is passed straight through as InputType flags; without it, the field
        // accepts multi-line plain text.
        editText.setInputType(
                typedArray.getInteger(AppResources.Styleable.TextWithEditViewGroup_input_type, InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_FLAG_MULTI_LINE)
        );
        // This replaces the whole filter array, so the length limit is the only input filter on
        // the field.
        editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLenth)});
        // 设置对其方式
        editText.setGravity(
                typedArray.getInteger(AppResources.Styleable.TextWithEditViewGroup_edit_gravity, editText.getGravity())
        );

        // The default of true shows the editable field and hides the center text.
        setEditTextEnable(typedArray.getBoolean(AppResources.Styleable.TextWithEditViewGroup_center_enable, true));
        setRightArrowVisible(typedArray.getBoolean(AppResources.Styleable.TextWithEditViewGroup_show_right_arrow, false));
        setDivLineVisible(typedArray.getBoolean(AppResources.Styleable.TextWithEditViewGroup_show_div, true));
        typedArray.recycle();

    }

    public ClearEditText getEditText() {
        return editText;
    }
    public void setDivLineVisible(boolean isVisible) {
        if (isVisible) {
            divLine.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the divider's space in the layout, whereas the arrow below uses GONE
            // and frees its space.
            divLine.setVisibility(View.INVISIBLE);
        }
    }

    public void setHintText (String hintText) {
        editText.setHint(hintText);
        centerText.setHint(hintText);
    }

    public void setCenterText(String text) {
        // Writes both views so the value survives a later switch between the editable and
        // read-only modes.
        editText.setText(text);
        centerText.setText(text);
    }
    public void setLeftText(String text) {
        keyText.setText(text);
    }
    /**
     * Trims surrounding whitespace, e.g. "  42 " gives "42"; it reads only the edit field, never
     * the center text.
     */
    public String getEditTextString() {
        return editText.getText().toString().trim();
    }

    public void setMaxLenth(int maxLength) {
        // Like the constructor, this swaps in a new array, so any other filter previously set on
        // the field is dropped.
        editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
    }

    // 设置 View 是否可以改变, 即右边文字的颜色, 以及是否 弹键盘.
    public void setViewEnabled(boolean isEnabled) {
        // Color, touch focus and enabled state change together, so a disabled field looks grey and
        // does not bring up the keyboard.
        setRightTextColor(isEnabled);
        editText.setFocusableInTouchMode(isEnabled);    // 这个必须.
        editText.setEnabled(isEnabled);
    }
    public void setRightTextColor(boolean isEnable) {
        if (isEnable) {
            editText.setTextColor(getResources().getColor(AppResources.ColorRes.common_content_color));
        } else {
            editText.setTextColor(getResources().getColor(AppResources.ColorRes.common_disable_color));
        }
    }
    public void setInputType(int inputType) {
        editText.setInputType(inputType);
    }
    public void setRightArrowVisible(boolean isVisible) {

        if (isVisible) {
            rightArrow.setVisibility(View.VISIBLE);
        } else {
            rightArrow.setVisibility(View.GONE);
        }
    }

    public void setEditTextEnable(boolean isEnable) {
        if (isEnable) {
            editText.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the hidden view's space reserved, so switching
            // modes does not change the row's size.
            centerText.setVisibility(View.INVISIBLE);
        } else {
            editText.setVisibility(View.INVISIBLE);
            centerText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 入参固定的 view
     */
    public void setViewChooseOnly() {
        // View.setEnabled on the group does not reach the children; the mode shows through arrow
        // visibility and which child is visible.
        setEnabled(true);
        rightArrow.setVisibility(View.VISIBLE);
        setEditTextEnable(false);
    }
    /**
     * 不可选操作
     */
    public void setViewDisable() {
        // Shows the center text with no arrow, and marks the group disabled.
        setEnabled(false);
        rightArrow.setVisibility(GONE);
        setEditTextEnable(false);
    }
    /**
     * 只能纯输入
     */
    public void setViewInputOnly() {
        // Shows the editable field and hides the arrow, so the row accepts typing only.
        setEnabled(true);
        rightArrow.setVisibility(GONE);
        setEditTextEnable(true);
    }

}
