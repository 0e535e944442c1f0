package com.mivatia.utils.teacherssaidutils.swipecard;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays the last MAX_SHOW_COUNT items of the adapter on top of each other, centred in the
 * RecyclerView. The last item is added last, so it is drawn on top (level 0). Each deeper level is
 * scaled down by SCALE_GAP and shifted by TRANS_Y_GAP, the same steps RenRenCallback animates
 * while the top card is dragged. The deepest shown card takes the X scale and offset of the level
 * above it and only its Y scale of its own level, so it stays hidden until a drag grows it.
 */
public class OverLayCardLayoutManager extends RecyclerView.LayoutManager {

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int itemCount = getItemCount();
        // Only the top MAX_SHOW_COUNT items get views; the ones below stay unbound.
        int bottomPosition = itemCount < CardConfig.MAX_SHOW_COUNT ? 0 : itemCount - CardConfig.MAX_SHOW_COUNT;

        for (int position = bottomPosition; position < itemCount; position++) {
            View view = recycler.getViewForPosition(position);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int widthSpace = getWidth() - getDecoratedMeasuredWidth(view);
            int heightSpace = getHeight() - getDecoratedMeasuredHeight(view);
            layoutDecoratedWithMargins(view, widthSpace / 2, heightSpace / 2,
                    widthSpace / 2 + getDecoratedMeasuredWidth(view),
                    heightSpace / 2 + getDecoratedMeasuredHeight(view));

            // level 0 is the top card. Views are recycled, so the top card gets its transform
            // reset as well.
            int level = itemCount - position - 1;
            if (level > 0) {
                if (level < CardConfig.MAX_SHOW_COUNT - 1) {
                    view.setScaleX(1 - CardConfig.SCALE_GAP * level);
                    view.setTranslationX(CardConfig.TRANS_Y_GAP * level);
                } else {
                    view.setScaleX(1 - CardConfig.SCALE_GAP * (level - 1));
                    view.setTranslationX(CardConfig.TRANS_Y_GAP * (level - 1));
                }
                view.setScaleY(1 - CardConfig.SCALE_GAP * level);
            } else {
                view.setScaleX(1);
                view.setScaleY(1);
                view.setTranslationX(0);
            }
        }
    }
}
