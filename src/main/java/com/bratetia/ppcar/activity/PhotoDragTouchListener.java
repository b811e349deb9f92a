/*
 * Lets the user drag a photo tile inside the photo container and drop it on another tile to swap
 * them. ACTION_DOWN saves the tile's layout params, touch point and child index and raises the
 * tile. ACTION_MOVE shifts the tile with the finger, clamped to the container. ACTION_UP restores
 * the child order, then treats a small movement as a click, or swaps the tile with the one under
 * its centre. View ids are used as indices into the activity's photoUrls list, so a swap exchanges
 * URLs, ids and layout params together.
 */
package com.bratetia.ppcar.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 照片拖动事件处理器
 */
class PhotoDragTouchListener implements View.OnTouchListener
{
    final ProfileModifyActivity activity;

    // 拖动的原始控件的布局参数
    RelativeLayout.LayoutParams dragParams;

    // 上一次触摸事件的位置
    int startX;
    int startY;
    // 手指触下时的位置
    int originalX;
    int originalY;
    // 拖动控件在按下前的子控件序号
    int dragIndex;

    PhotoDragTouchListener(ProfileModifyActivity host)
    {
        activity = host;
        dragParams = null;
    }

    /**
     * Hit test on the child's bounds, half-open, so a point on the right or bottom edge is
     * outside.
     */
    boolean contains(int x, int y, View v)
    {
        int l = v.getLeft();
        int t = v.getTop();
        int r = v.getRight();
        int b = v.getBottom();

        return x >= l && x < r && y >= t && y < b;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        int l = v.getLeft();
        int t = v.getTop();
        int maxX = activity.photoContainer.getWidth();
        int maxY = activity.photoContainer.getHeight();
        // 参与交换的子控件上限；子控件不足 8 个时不包括最后一个
        int maxChild = 8;
        switch (event.getAction())
        {
        case MotionEvent.ACTION_DOWN:
            // Keeps the scroll view from taking over the gesture while a tile is dragged.
            activity.scrollView.requestDisallowInterceptTouchEvent(true);
            dragParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
            startX = (int) event.getRawX();
            startY = (int) event.getRawY();
            l = v.getLeft();
            t = v.getTop();
            originalX = startX;
            originalY = startY;
            dragIndex = activity.photoContainer.indexOfChild(v);
            // Moving v to the last index draws it above the other tiles but shifts the child
            // indices, which ACTION_UP undoes.
            v.bringToFront();

            break;

        case MotionEvent.ACTION_UP:
            // Restores the child order from before ACTION_DOWN so indices match the slots again.
            int count = activity.photoContainer.getChildCount();
            // Each pass moves the child now at dragIndex to the end. For children A B C D with B
            // dragged, DOWN gives A C D B, and two passes give A D B C and then A B C D.
            for (int k = dragIndex; k < count - 1; k++)
            {
                activity.photoContainer.getChildAt(dragIndex).bringToFront();
            }
            // 用户可能只有点击事件，没有拖动事件，这里要处理
            int nowX = (int) event.getRawX();
            int nowY = (int) event.getRawY();
            // Moving less than 5 pixels on both axes counts as a tap.
            if (Math.abs(originalX - nowX) < 5
                    && Math.abs(originalY - nowY) < 5)
            {
                v.performClick();
            }
            else
            {
                // 根据拖动后控件的位置反向推算处拖动的位置然后交换数据
                // 拖动停止时把控件交换过来
                if (activity.photoContainer.getChildCount() < maxChild)
                {
                    // For example, with 5 children, indices 0 to 3 are checked.
                    maxChild = activity.photoContainer.getChildCount() - 1;
                }
                // The tile's centre decides the drop target.
                int x = v.getLeft() + v.getWidth() / 2;
                int y = v.getTop() + v.getHeight() / 2;

                int i = 0;
                // If no tile contains the centre, the loop ends with i equal to maxChild.
                for (i = 0; i < maxChild; i++)
                {
                    if (activity.photoContainer.getChildAt(i).getId() == v.getId())
                    {
                        continue;
                    }
                    if (contains(x, y, activity.photoContainer.getChildAt(i)))
                    {
                        break;
                    }
                }

                if (i < maxChild)
                {
                    // 碰到新的控件了
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) activity.photoContainer
                            .getChildAt(i).getLayoutParams();
                    // Ids must equal positions in photoUrls for this swap to keep the data in line
                    // with the tiles.
                    int srcId = v.getId();
                    int dstId = activity.photoContainer.getChildAt(i).getId();
                    // 把源和目的的数据交换一下
                    String tmp = activity.photoUrls.get(srcId);
                    activity.photoUrls.set(srcId, activity.photoUrls.get(dstId));
                    activity.photoUrls.set(dstId, tmp);

                    v.setId(dstId);
                    activity.photoContainer.getChildAt(i).setId(srcId);
                    // The target takes the dragged tile's saved params, and v takes the target's
                    // params, so the two tiles trade slots.
                    activity.photoContainer.getChildAt(i).setLayoutParams(dragParams);
                    v.setLayoutParams(lp);
                }
                else
                {
                    // Reapplying the saved params lays v out in its old slot again, undoing the
                    // manual layout() moves.
                    v.setLayoutParams(dragParams);
                }

                activity.scrollView.requestDisallowInterceptTouchEvent(false);
            }
            break;

        case MotionEvent.ACTION_MOVE:

            // The offset is measured from the previous event, because startX and startY are reset
            // after every move.
            int dx = (int) event.getRawX() - startX;
            int dy = (int) event.getRawY() - startY;
            l += dx;
            t += dy;

            if (l < 0)
            {
                l = 0;
            }
            if (t < 0)
            {
                t = 0;
            }

            // Clamping example: left 250 with width 80 in a 300 wide container gives left 220.
            if (l + v.getWidth() > maxX)
            {
                l = maxX - v.getWidth();
            }
            if (t + v.getHeight() > maxY)
            {
                t = maxY - v.getHeight();
            }
            // 在控件现有位置上叠加移动的距离
            v.layout(l, t, l + v.getWidth(), t + v.getHeight());
            // 本次结束的点为基点开始后面的偏移计算
            startX = (int) event.getRawX();
            startY = (int) event.getRawY();

            break;
        }
        // Returning true consumes every event, so this listener keeps receiving MOVE and UP.
        return true;
    }
}
