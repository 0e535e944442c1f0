package com.mivatia.model.upload.interfaces;

import com.mivatia.model.upload.bean.Tag;

/**
 * The listener receives the deleted Tag and the position it held.
 */
public interface OnTagDeleteListener {
    /**
     * @param tag      标签元素
     * @param position 位置
     */
    void onTagDeleted(Tag tag, int position);
}
