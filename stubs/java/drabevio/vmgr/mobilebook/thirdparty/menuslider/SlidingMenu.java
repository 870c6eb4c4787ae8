// Stand-in for the third-party sliding menu the app names, which no registry serves. It wraps the
// activity's content, which stays where it is, and keeps a menu beside it on the left or right,
// as wide as the screen less the behind offset. The menu opens with showMenu, toggle or, in
// TOUCHMODE_FULLSCREEN, a swipe over the content; a tap on the faded content closes it.
package drabevio.vmgr.mobilebook.thirdparty.menuslider;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class SlidingMenu extends FrameLayout {
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;
    public static final int SLIDING_CONTENT = 1;

    private final View fade;
    private final LinearLayout behind;
    private final View shadow;
    private final FrameLayout menu;
    private int mode = LEFT;
    private int touchModeAbove = TOUCHMODE_FULLSCREEN;
    private int behindOffset;
    private float downX, downY;

    public SlidingMenu(Activity activity) {
        super(activity);
        fade = new View(activity);
        fade.setBackgroundColor(Color.BLACK);
        fade.setVisibility(GONE);
        fade.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                toggle();
            }
        });
        behind = new LinearLayout(activity);
        behind.setVisibility(GONE);
        shadow = new View(activity);
        menu = new FrameLayout(activity);
        menu.setClickable(true);
        setMode(LEFT);
        setShadowWidth(0);
        setFadeDegree(0);
    }

    public void setMode(int mode) {
        this.mode = mode;
        behind.removeAllViews();
        if (mode == LEFT) {
            behind.addView(menu, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            behind.addView(shadow);
        } else {
            behind.addView(shadow);
            behind.addView(menu, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    public void setTouchModeAbove(int touchModeAbove) {
        this.touchModeAbove = touchModeAbove;
    }

    public void setShadowWidthRes(int resId) {
        setShadowWidth(getResources().getDimensionPixelSize(resId));
    }

    private void setShadowWidth(int width) {
        shadow.setLayoutParams(new LinearLayout.LayoutParams(width, LayoutParams.MATCH_PARENT));
    }

    public void setShadowDrawable(int resId) {
        shadow.setBackgroundResource(resId);
    }

    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
    }

    public void setFadeDegree(float degree) {
        fade.setAlpha(degree);
    }

    /**
     * Moves the activity's content into this view and puts this view in its place.
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        // slideStyle is ignored and the content view is always moved, whereas the library's
        // SLIDING_WINDOW style wraps the whole window instead.
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        while (content.getChildCount() > 0) {
            View child = content.getChildAt(0);
            content.removeViewAt(0);
            addView(child);
        }
        addView(fade, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
                mode == LEFT ? Gravity.LEFT : Gravity.RIGHT));
        content.addView(this, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenu(int layoutRes) {
        menu.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutRes, menu, true);
    }

    private boolean isMenuShowing() {
        return behind.getVisibility() == VISIBLE;
    }

    /**
     * Shows the menu at once, without the sliding animation the library plays by default.
     */
    public void showMenu() {
        fade.setVisibility(VISIBLE);
        behind.setVisibility(VISIBLE);
    }

    public void toggle() {
        if (isMenuShowing()) {
            fade.setVisibility(GONE);
            behind.setVisibility(GONE);
        } else {
            showMenu();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        behind.getLayoutParams().width = MeasureSpec.getSize(widthMeasureSpec) - behindOffset;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return opensMenu(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        opensMenu(event);
        return !isMenuShowing() && touchModeAbove == TOUCHMODE_FULLSCREEN;
    }

    /**
     * True when the event ends a swipe over the closed menu's content towards the menu's side,
     * which opens the menu.
     */
    private boolean opensMenu(MotionEvent event) {
        if (isMenuShowing() || touchModeAbove != TOUCHMODE_FULLSCREEN) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float dx = event.getX() - downX;
            float dy = event.getY() - downY;
            boolean towardsMenu = mode == LEFT ? dx > 0 : dx < 0;
            if (towardsMenu && Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                    && Math.abs(dx) > Math.abs(dy)) {
                showMenu();
                return true;
            }
        }
        return false;
    }
}
