/*
 * Gesture handler for the definition web view. A double tap refreshes the search view, and a quick
 * horizontal fling near the bottom of the view moves to the next or previous word. In tap
 * page-turn mode, a single tap near the top or bottom of the screen pages the view up or down.
 */
package com.vellatec.SeederDict;

import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.Toast;

final class WebGestureListener extends GestureDetector.SimpleOnGestureListener 
{
    final DictionaryActivityBase owner;
    
    WebGestureListener(DictionaryActivityBase owner) 
    {
        this.owner = owner;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent e)
    {
        this.owner.refreshSearchView();
        return true;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) 
    {
        WebView webView = this.owner.getWebView();
        if (webView == null)
            return false;

        boolean ret = false;

        int gap = 100;
        // The fling must cover more than a third of the view's width and drift vertically no more
        // than a fifth of its height. Example: a 600x900 view needs over 200 px sideways with at
        // most 180 px of vertical drift.
        int minGesturePix = webView.getWidth() / 3;
        int verticalMin1 = webView.getHeight() / 5;
        int verticalTop = 0 + webView.getHeight() / 3;
        // 避免区域
        int verticalMin = webView.getHeight() - verticalTop;

        int xDis = (int) (e2.getX() - e1.getX());
        int yDis = (int) (e2.getY() - e1.getY());
        long deltaTime = (e2.getEventTime()-e1.getEventTime());

        // Checks run in this order: slower than 500 ms, too much vertical drift, either point
        // above verticalMin, or either point below the view. Each of these cases leaves ret false.
        if (deltaTime > 500) 
        {
        } // 判断触碰动作的时间限制
        else if (Math.abs(yDis) > verticalMin1) 
        {
            // 竖直位置检查,忽略竖直过度的移动。
        } else if ((e1.getY() < verticalMin) || (e2.getY() < verticalMin)) 
        {
            // 在上方区域的移动
            if (Math.abs(xDis) > gap)
                if (Math.abs(velocityX) < Math.abs(velocityY)) 
                {
                    // Y轴方向移动距离大
                } else 
                {
                    // X轴方向移动距离大
                }
        } else if (((e1.getY() > (webView.getHeight() + 0)) || (e2.getY() > (webView.getHeight() + 0)))) 
        {
            // 在视图以下的移动
        } else 
        {
            if ((Math.abs(xDis) > minGesturePix)
                && (Math.abs(velocityX) > Math.abs(velocityY))) 
            {
                // A positive velocityX means the finger moved right, which goes to the next word;
                // a leftward fling goes to the previous word.
                if (velocityX > 0) 
                {
                    Toast.makeText(this.owner, R.string.menu_name_cntnext, Toast.LENGTH_SHORT).show();
                    this.owner.goNextWord();
                } else 
                {
                    Toast.makeText(this.owner, R.string.menu_name_cntprev, Toast.LENGTH_SHORT).show();
                    this.owner.goPreviousWord();
                }

                // The event is handled
                ret = true;
            }
        }

        return ret;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e)
    {
        boolean handled = false;
        WebView webView = this.owner.getWebView();
        if (webView == null)
            return handled;

        // 2：点击翻页模式
        if (AppPreferences.getInstance(this.owner).getTurnPage()==2)
        {

            // The tap zones are measured against the display height, while the bottom margin is an
            // eighth of the web view's height. Example: with a 1200 px display and a 1000 px view,
            // y 0 to 400 pages up and y 800 to 1075 pages down. Other taps are not handled.
            Display display = this.owner.getWindowManager().getDefaultDisplay();
            // 底部区域不响应点击翻页
            int bottomRegion = webView.getHeight() / 8;
            // 判断是否在顶部
            if ((0 < e.getY()) && (e.getY() < (display.getHeight() / 3))) 
            {
                // With false, pageUp and pageDown scroll by half the view's size rather than
                // jumping to the top or bottom.
                webView.pageUp(false);
                handled = true;
            }
            // 判断是否在底部
            else if ((((display.getHeight() * 2) / 3) < e.getY()) && (e.getY() < (display.getHeight() - bottomRegion))) 
            {
                webView.pageDown(false);
                handled = true;
            }
        }
        return handled;
    }
    
}
