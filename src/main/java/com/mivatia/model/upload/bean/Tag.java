/*
 * Holds one tag's display settings: its text, id, text size and colour, background colours for the
 * normal and pressed states, corner radius, and whether it can be deleted, with the delete icon,
 * icon size and icon colour. Every constructor passes its arguments into the private init and
 * fills each value it does not take from the class defaults, so a new Tag always has every field
 * set. The fields are public and mutable, so callers can change any setting after construction.
 */
package com.mivatia.model.upload.bean;

import android.graphics.Color;

public class Tag {


    /**
     * 标签文字颜色默认
     */
    public static final int DEFAULT_TAG_TEXT_COLOR = Color.parseColor("#ffffff");

    /**
     * 标签外层背景色默认
     */
    public static final int DEFAULT_TAG_LAYOUT_COLOR = Color.parseColor("#00BFFF");

    /**
     * 标签按下时背景色默认
     */
    public static final int DEFAULT_TAG_LAYOUT_COLOR_PRESS = Color.parseColor("#88363636");

    /**
     * 标签间距默认
     */
    public static final int DEFAULT_TAG_MARGIN = 5;

    /**
     * 行间距默认
     */
    public static final int DEFAULT_LINE_MARGIN = 5;

    /**
     * 标签文字默认大小
     */
    public static final int DEFAULT_TAG_TEXT_SIZE = 7;

    /**
     * 标签圆角半径默认
     */
    public static final int DEFAULT_TAG_RADIUS = 7;

    /**
     * 标签左右补白默认
     */
    public static final int DEFAULT_TAG_TEXT_PADDING_LEFT = 8;

    /**
     * 标签左右补白默认
     */
    public static final int DEFAULT_TAG_TEXT_PADDING_RIGHT = 8;

    /**
     * 标签上下补白默认
     */
    public static final int DEFAULT_TAG_TEXT_PADDING_TOP = 5;

    /**
     * 标签上下补白默认
     */
    public static final int DEFAULT_TAG_TEXT_PADDING_BOTTOM = 5;

    /**
     * 标签可删除性默认
     */
    public static final boolean DEFAULT_TAG_IS_DELETABLE = true;

    /**
     * 标签删除图标默认
     */
    public static final String DEFAULT_TAG_DELETE_ICON = "×";

    /**
     * 标签删除图标大小默认
     */
    public static final int DEFAULT_TAG_DELETE_INDICATOR_SIZE = 7;

    /**
     * 标签删除图标颜色
     */
    public static final int DEFAULT_TAG_DELETE_INDICATOR_COLOR = Color.parseColor("#ffffff");

    /**
     * 宽度偏移量
     */
    public static final int LAYOUT_WIDTH_OFFSET = 2;

    /**
     * Constructors without an id argument store 0 here, so ids are distinct only when callers pass
     * distinct values.
     */
    public int id;       // 唯一标识
    public String text;   // 标签文字
    /**
     * Stored as a float although the default is an int; init widens it, so DEFAULT_TAG_TEXT_SIZE
     * of 7 becomes 7.0f, and the same holds for radius and deleteIndicatorSize.
     */
    public float tagTextSize;  // 文字大小
    public int layoutColor; // LAYOUT背景色
    /**
     * No constructor accepts a pressed colour, so this is always DEFAULT_TAG_LAYOUT_COLOR_PRESS
     * until a caller assigns the field.
     */
    public int layoutColorPress; // LAYOUT按下时背景色
    public float radius;      // 圆角半径
    public int tagTextColor; //  文字颜色

    /**
     * Every constructor sets this to DEFAULT_TAG_IS_DELETABLE, which is true; to turn deletion
     * off, assign the field after construction.
     */
    public boolean isDeletable;  // 是否可以删除
    public String deleteIcon;     // 删除图标
    public float deleteIndicatorSize; // 删除图标尺寸
    public int deleteIndicatorColor; // 删除图标颜色

    /**
     * @param text 标签文字
     */
    public Tag(String text) {
        // Uses id 0 and every default, including the default layout colour.
        init(0, text, DEFAULT_TAG_TEXT_COLOR,
                DEFAULT_TAG_TEXT_SIZE, DEFAULT_TAG_LAYOUT_COLOR,
                DEFAULT_TAG_LAYOUT_COLOR_PRESS, DEFAULT_TAG_IS_DELETABLE,
                DEFAULT_TAG_DELETE_INDICATOR_COLOR,
                DEFAULT_TAG_DELETE_INDICATOR_SIZE, DEFAULT_TAG_RADIUS, DEFAULT_TAG_DELETE_ICON);
    }

    /**
     * @param text  标签文字
     * @param layoutColor 标签外层颜色
     */
    public Tag(String text, int layoutColor) {
        // Takes the background as a colour int that is already resolved, for example Color.RED,
        // and defaults every other value.
        init(0, text, DEFAULT_TAG_TEXT_COLOR, DEFAULT_TAG_TEXT_SIZE,
                layoutColor, DEFAULT_TAG_LAYOUT_COLOR_PRESS, DEFAULT_TAG_IS_DELETABLE,
                DEFAULT_TAG_DELETE_INDICATOR_COLOR,
                DEFAULT_TAG_DELETE_INDICATOR_SIZE, DEFAULT_TAG_RADIUS, DEFAULT_TAG_DELETE_ICON);
    }

    /**
     * @param text  标签文字
     * @param layoutColor 标签外层颜色
     */
    public Tag(String text, String layoutColor) {
        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException for a string it cannot parse, so a bad colour string makes the
        // constructor fail instead of falling back to the default.
        init(0, text, DEFAULT_TAG_TEXT_COLOR, DEFAULT_TAG_TEXT_SIZE,
                Color.parseColor(layoutColor), DEFAULT_TAG_LAYOUT_COLOR_PRESS,
                DEFAULT_TAG_IS_DELETABLE,
                DEFAULT_TAG_DELETE_INDICATOR_COLOR,
                DEFAULT_TAG_DELETE_INDICATOR_SIZE, DEFAULT_TAG_RADIUS, DEFAULT_TAG_DELETE_ICON);
    }

    /**
     * @param id  标签id
     * @param text 标签文字
     */
    public Tag(int id, String text) {
        init(id, text, DEFAULT_TAG_TEXT_COLOR, DEFAULT_TAG_TEXT_SIZE,
                DEFAULT_TAG_LAYOUT_COLOR, DEFAULT_TAG_LAYOUT_COLOR_PRESS,
                DEFAULT_TAG_IS_DELETABLE,
                DEFAULT_TAG_DELETE_INDICATOR_COLOR,
                DEFAULT_TAG_DELETE_INDICATOR_SIZE, DEFAULT_TAG_RADIUS, DEFAULT_TAG_DELETE_ICON);
    }

    /**
     * @param id  标签id
     * @param text 标签文字
     * @param layoutColor 标签外层颜色
     */
    public Tag(int id, String text, int layoutColor) {
        init(id, text, DEFAULT_TAG_TEXT_COLOR, DEFAULT_TAG_TEXT_SIZE,
                layoutColor, DEFAULT_TAG_LAYOUT_COLOR_PRESS, DEFAULT_TAG_IS_DELETABLE,
                DEFAULT_TAG_DELETE_INDICATOR_COLOR,
                DEFAULT_TAG_DELETE_INDICATOR_SIZE, DEFAULT_TAG_RADIUS, DEFAULT_TAG_DELETE_ICON);
    }

    /**
     * @param id  标签id
     * @param text 标签文字
     * @param layoutColor 标签外层颜色
     */
    public Tag(int id, String text, String layoutColor) {
        // Follows the same parsing rule as the text-and-colour-string constructor, so an
        // unparseable colour throws here too.
        init(id, text, DEFAULT_TAG_TEXT_COLOR, DEFAULT_TAG_TEXT_SIZE,
                Color.parseColor(layoutColor), DEFAULT_TAG_LAYOUT_COLOR_PRESS,
                DEFAULT_TAG_IS_DELETABLE, DEFAULT_TAG_DELETE_INDICATOR_COLOR,
                DEFAULT_TAG_DELETE_INDICATOR_SIZE, DEFAULT_TAG_RADIUS, DEFAULT_TAG_DELETE_ICON);
    }


    /**
     * @param id                      标签ID
     * @param text                    标签文字
     * @param textColor               文字颜色
     * @param tagTextSize             文字大小
     * @param layoutColor             外层布局背景色
     * @param layoutColorPress        点击过程中背景色
     * @param isDeletable             是否可删除
     * @param deleteIndicatorColor    删除按钮颜色
     * @param deleteIndicatorSize     删除按钮大小
     * @param radius                  标签圆角半径
     * @param deleteIcon              删除按钮图案
     */
    private void init(int id, String text, int textColor,
                      float tagTextSize, int layoutColor, int layoutColorPress,
                      boolean isDeletable, int deleteIndicatorColor,
                      float deleteIndicatorSize, float radius, String deleteIcon) {
        // Copies each parameter straight into its field with no checks, so a null text or icon is
        // stored as given; the parameter order differs from the field order, with textColor coming
        // third, right after text.
        this.id = id;
        this.text = text;
        this.tagTextColor = textColor;
        this.tagTextSize = tagTextSize;
        this.layoutColor = layoutColor;
        this.layoutColorPress = layoutColorPress;
        this.isDeletable = isDeletable;
        this.deleteIndicatorColor = deleteIndicatorColor;
        this.deleteIndicatorSize = deleteIndicatorSize;
        this.radius = radius;
        this.deleteIcon = deleteIcon;

    }

}
