package com.mivatia.model.upload.interfaces;

import com.mivatia.model.upload.bean.Tag;

/**
 * The listener receives both the Tag and its position, so no lookup is needed.
 */
public interface OnTagClickListener {
   /**
    * @param tag      标签元素
    * @param position 位置
    */
   void onTagClick(Tag tag, int position);
}
