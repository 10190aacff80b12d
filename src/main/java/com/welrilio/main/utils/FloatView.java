/*
 * A floating ball added to the host Activity's window through its WindowManager, with a menu that
 * opens beside the ball. The constructor inflates the layout, places the window at the left edge
 * half-way down the screen and creates a Timer. Dragging moves the window; on release the ball
 * snaps to the nearer side edge and an auto-hide is armed. Five seconds later the timer thread
 * posts message 100 to the handler, which closes the menu, locks dragging and, after 500 ms more,
 * slides the ball half off its edge. A tap shows the ball fully again. dismiss removes the window
 * and ends the timer.
 */
package com.welrilio.main.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welrilio.main.floatview.floatball.FloatBallConfig;
import com.welrilio.main.floatview.menu.MenuConfig;
import com.welrilio.main.floatview.menu.MenuItem;
import com.welrilio.outersdk.utils.Logger;
import com.welrilio.outersdk.utils.SdkUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 悬浮球
 */
public class FloatView extends FrameLayout implements View.OnTouchListener{

    /**
     * Inflated layout root: it gets the touch and click listeners, and it is the view the show and
     * half-hide animations move.
     */
    private FrameLayout rootView;

    /**
     * Inner frame whose gravity follows the docked side, together with the logo's.
     */
    private FrameLayout floatView;

    //显示悬浮球
    private ImageView logoImage;

    //悬浮球左边的View
    private View leftView;

    //悬浮球右边的View
    private View rightView;

    //悬浮球被拖动的时候
    private boolean dragging;

    /**
     * Display width in pixels, refreshed on configuration change; it sets the snap threshold and
     * the right-edge x.
     */
    private int screenWidth;

    /**
     * Display height; the first y is half of it.
     */
    private int screenHeight;

    /**
     * Holds the three fixed items and any icons from setMenuItems; dragging, auto-hide and every
     * item tap set it to GONE.
     */
    private LinearLayout menuLayout;

    private LinearLayout serviceItem;

    private LinearLayout accountItem;

    private LinearLayout hideItem;

    /**
     * Taken from the Activity, so the ball lives in that Activity's window stack.
     */
    private WindowManager windowManager;

    /**
     * The single params object for the ball's window; x and y are its top-left offset, and changes
     * take effect only through updateViewLayout.
     */
    private WindowManager.LayoutParams layoutParams;

    /**
     * The edge chosen at the last ACTION_UP; false at start, matching the initial x of 0.
     */
    private boolean isRight;

    /**
     * Finger offset inside rootView at ACTION_DOWN, subtracted from raw coordinates so the ball
     * does not jump under the finger.
     */
    private float downX;
    private float downY;

    private Context context;

    /**
     * Last text sent to logDebug, so repeated drag messages are logged once.
     */
    private String lastLog;

    /**
     * One Timer per view, cancelled in dismiss; a cancelled Timer rejects new tasks, so dismiss
     * has to be the last call.
     */
    private Timer timer;

    /**
     * At most one armed auto-hide; scheduleAutoHide replaces it and cancelTimerTask clears it.
     */
    private TimerTask timerTask;

    /**
     * True while an auto-hide is armed; the handler clears it on the first message 100, so later
     * repeats of the timer do nothing until it is armed again.
     */
    private boolean hidePending;

    /**
     * Set by the global layout listener; while still 0 the half-hide slides by 0 px.
     */
    private float logoWidth = 0;
    /**
     * logo 是否部分隐藏在屏幕边缘
     */
    private boolean logoHideBorder = false;

    /**
     * 是否允许拖动悬浮球
     */
    private boolean touchEnabled = true;

    /**
     * Supplies the logo drawable and its size.
     */
    private FloatBallConfig ballConfig;

    /**
     * Gives the total menu width and height used by setMenuItems; the two-argument constructor
     * leaves it null, so setMenuItems needs the three-argument one.
     */
    private MenuConfig menuConfig;

    /**
     * All setup happens in initWindow, which casts context to Activity.
     */
    public FloatView(Context context, FloatBallConfig ballConfig, MenuConfig menuConfig) {
        super(context);
        this.ballConfig = ballConfig;
        this.menuConfig = menuConfig;
        initWindow(context);
    }

    public FloatView(Context context, FloatBallConfig ballConfig) {
        this(context, ballConfig, null);
    }

    /**
     * Looks up the layout and views by resource name through SdkUtils, wires every listener and
     * returns the root that initWindow adds as this view's child.
     */
    private View createView(Context context) {
        rootView = (FrameLayout) LayoutInflater.from(context).inflate(SdkUtils.INSTANCE.getResourceId(context, "zk_float_view", "layout"),null);

        floatView = rootView.findViewById(SdkUtils.INSTANCE.getResourceId(context,"float_view","id"));

        leftView = rootView.findViewById(SdkUtils.INSTANCE.getResourceId(context,"left_view","id"));

        rightView = rootView.findViewById(SdkUtils.INSTANCE.getResourceId(context,"right_view","id"));

        logoImage = rootView.findViewById(SdkUtils.INSTANCE.getResourceId(context, "float_view_icon_imageView", "id"));
        // Sets the default mipmap; the next line replaces it with ballConfig's icon.
        setLogoImage();
        logoImage.setImageDrawable(ballConfig.getIcon());
        // The logo is made square, ballConfig.getSize() pixels on each side.
        logoImage.getLayoutParams().width = logoImage.getLayoutParams().height = ballConfig.getSize();
        menuLayout = rootView.findViewById(SdkUtils.INSTANCE.getResourceId(context, "ll_menu", "id"));
        // The account and service items only close the menu.
        accountItem = rootView.findViewById(SdkUtils.INSTANCE.getResourceId(context, "tv_account", "id"));
        accountItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                menuLayout.setVisibility(GONE);
            }
        });
        serviceItem = rootView.findViewById(SdkUtils.INSTANCE.getResourceId(context, "tv_kefu", "id"));
        serviceItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                menuLayout.setVisibility(GONE);
            }
        });

        // Closes the menu, then hides the whole view through hideFloat.
        hideItem = rootView.findViewById(SdkUtils.INSTANCE.getResourceId(context, "tv_hide", "id"));
        hideItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                menuLayout.setVisibility(GONE);
                hideFloat();
            }
        });
        // onTouch returns false for almost every event, so the click listener below still fires
        // after a touch.
        rootView.setOnTouchListener(this);
        // A tap re-enables dragging and restarts the auto-hide. The menu toggles only when this
        // press was not a drag and the ball was fully shown, so the first tap on a half-hidden
        // ball only brings it back.
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                touchEnabled = true;
                windowManager.updateViewLayout(FloatView.this,layoutParams);
                scheduleAutoHide();
                logDebug("Dragging:" + dragging);
                if (!dragging && !logoHideBorder) {
                    if (menuLayout.getVisibility() == VISIBLE) {
                        menuLayout.setVisibility(GONE);
                    } else {
                        menuLayout.setVisibility(VISIBLE);
                    }
                }
                setAnimation(true);
            }
        });

        // Measures with no limits so the root has a measured size before it is attached.
        rootView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));//重绘一次来确认WIDTH/HEIGHT方法

        ViewTreeObserver observer = rootView.getViewTreeObserver();
        // Runs after every layout pass and keeps logoWidth equal to the logo's real width.
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                logoWidth = logoImage.getWidth();
                Log.e("SdkFloatView","float_logo_width="+logoWidth);
            }
        });
        return rootView;
    }

    /**
     * For example, 40 dp at density 2.0 gives 80 px; the float result is truncated.
     */
    private int dpToPx(int dp) {
        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, dm);
    }

    /**
     * Throws ClassCastException if context is not an Activity. FLAG_NOT_FOCUSABLE leaves key input
     * with the Activity, and LEFT|TOP gravity makes x and y offsets from the top-left corner.
     */
    private void initWindow(Context context) {
        this.context = context;
        windowManager = ((Activity) context).getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);

        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // Display height is read again before y is set to half of it; for example, 1920 gives y =
        // 960.
        screenHeight = windowManager.getDefaultDisplay().getHeight();
        layoutParams.x = 0;
        layoutParams.y = screenHeight/2;
        layoutParams.alpha = 1;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // If either add fails, the error is logged, the timer is still created and the view stays
        // unattached.
        try {
            addView(createView(context));
            windowManager.addView(this,layoutParams);
        }catch (Exception e){
            Log.e("SdkFloatView", "float ball not shown", e);
        }
        timer = new Timer();
    }

    /**
     * Clears the logo's margins and gives the logo and floatView the same gravity, so both hug one
     * side.
     */
    private void setGravityForBall(int gravity) {
        FrameLayout.LayoutParams logoParams = (FrameLayout.LayoutParams) logoImage.getLayoutParams();
        logoParams.setMargins(0, 0, 0, 0);
        logoParams.gravity = gravity;
        logoImage.setLayoutParams(logoParams);

        FrameLayout.LayoutParams rootParams = (FrameLayout.LayoutParams) floatView.getLayoutParams();
        rootParams.gravity = gravity;
        floatView.setLayoutParams(rootParams);
    }

    private void logDebug(String desc){
        lastLog = desc;
        Logger.INSTANCE.debugWithTag("FloatView " + desc,"SdkFloatView");
    }

    /**
     * right true docks right. The 40 dp margin goes on leftView when docked left and on rightView
     * when docked right.
     */
    private void setLogoSide(boolean right,boolean hide) {
        // 40 dp, for example 120 px at density 3.0.
        int leftMargin = dpToPx(40);
        if (right) {
            setGravityForBall(Gravity.RIGHT);
            setLeftMargins(0, leftMargin);
        } else {
            setGravityForBall(Gravity.LEFT);
            setLeftMargins(leftMargin, 0);
        }
    }

    /**
     * Cancels only the task; the Timer stays usable. Does nothing when no task is armed.
     */
    private void cancelTimerTask(){
        if(timerTask != null){
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * The first argument goes to leftView's leftMargin and the second to rightView's leftMargin;
     * both views must have LinearLayout params.
     */
    private void setLeftMargins(int leftMargin, int rightMargin) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) leftView.getLayoutParams();
        lp.leftMargin = leftMargin;
        leftView.setLayoutParams(lp);
        lp = (LinearLayout.LayoutParams) rightView.getLayoutParams();
        lp.leftMargin = rightMargin;
        rightView.setLayoutParams(lp);
    }

    /**
     * Replaces any armed task with one that runs first after 5000 ms and then every 3000 ms.
     * hidePending is set just above, so the schedule always runs.
     */
    private void scheduleAutoHide(){
        hidePending = true;
        if (timerTask != null) {
            try {
                timerTask.cancel();
                timerTask = null;
            } catch (Exception ex){

            }
        }
        // Runs on the Timer thread, so it only sends message 100 to the handler instead of
        // touching views.
        timerTask = new TimerTask() {
            @Override
            public void run() {
                Message msg = handler.obtainMessage();
                msg.what = 100;
                handler.sendMessage(msg);
            }
        };
        if (hidePending) {
            timer.schedule(timerTask, 5000, 3000);
        }
    }

    /**
     * Built without a Looper, so it uses the looper of the thread that created the view and runs
     * the view changes on that thread. Message 100 acts only while hidePending is true.
     */
    final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 100) {
                if (hidePending) {
                    hidePending = false;
                    touchEnabled = false;
                    windowManager.updateViewLayout(FloatView.this, layoutParams);
                    menuLayout.setVisibility(GONE);
                    // Waits 500 ms after closing the menu before docking and half-hiding.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // isRight is read when this runs, so a drag that ends inside the 500
                            // ms window decides the side.
                            setLogoSide(isRight, false);
                            setAnimation(false);
                        }
                    },500);
                }
            }
            // Returning false lets Handler.handleMessage run as well.
            return false;
        }
    });

    /**
     * Re-reads the display size. A right-docked ball gets the new screenWidth as x so it stays on
     * the right edge; a left-docked ball keeps x, and y is kept in both orientations.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);

        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        int x = layoutParams.x;
        int y = layoutParams.y;
        logDebug("orientation IsRight:" + isRight);
        switch (newConfig.orientation) {
            //竖屏
            case Configuration.ORIENTATION_PORTRAIT:
                if (isRight) {
                    layoutParams.x = screenWidth;
                    layoutParams.y = y;
                }else{
                    layoutParams.x = x;
                    layoutParams.y = y;
                }

                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                //横屏
                if(isRight){
                    layoutParams.x = screenWidth;
                    layoutParams.y = y;
                }else {
                    layoutParams.x = x;
                    layoutParams.y = y;
                }
                break;
            default:
                break;
        }
        // Applies the new position to the window.
        windowManager.updateViewLayout(this, layoutParams);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Any touch cancels the armed auto-hide; it is armed again on release and on a tap.
        cancelTimerTask();
        //获取相对屏幕的坐标，即以屏幕左上角为原点
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging = false;
                // Coordinates relative to rootView, unlike the raw screen values above.
                downX = event.getX();
                downY = event.getY();
                windowManager.updateViewLayout(this,layoutParams);
                break;
            case MotionEvent.ACTION_MOVE:
                // After the auto-hide has locked dragging, moves are consumed without moving the
                // ball until a tap unlocks it.
                if(!touchEnabled){
                    return true;
                }
                float curX = event.getX();
                float curY = event.getY();
                // A move counts as a drag when either axis changes by more than 3 px. 2 px right
                // and 2 px down is not a drag.
                if ((Math.abs(downX - curX) > 3) || (Math.abs(downY - curY) > 3)) {
                    // Logs only when the text changes, so a drag logs "Dragging:false" on its
                    // first move and "Dragging:true" once after that.
                    String log = "Dragging:" + dragging;
                    if (!TextUtils.equals(log,lastLog)) {
                        logDebug(log);
                    }
                    dragging = true;
                    // For example, raw (500, 800) with down offset (30, 40) puts the window at x
                    // 470, y 760.
                    layoutParams.x = (int) (rawX - downX);
                    layoutParams.y = (int) (rawY - downY);
                    // Keeps the window at least 34 dp from the top, which is 68 px at density 2.0.
                    if(layoutParams.y < dpToPx(34)){
                        layoutParams.y = dpToPx(34);
                    }
                    windowManager.updateViewLayout(this, layoutParams);
                    if (menuLayout.getVisibility() == VISIBLE) {
                        menuLayout.setVisibility(GONE);
                    }
                } else {
                    // Small jitter returns false without setting dragging, so the press can still
                    // count as a tap.
                    return false;
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // dragging stays set until the next touch starts, so the click that follows a drag
                // does not toggle the menu.
                logDebug("Dragging:" + dragging);
                // Snaps to the nearer edge: with width 1080, x 540 docks right with x = 1080, and
                // x 539 docks left with x = 0.
                if (layoutParams.x >= screenWidth/2) {
                    layoutParams.x = screenWidth;
                    isRight = true;
                } else if (layoutParams.x < screenWidth/2) {
                    layoutParams.x = 0;
                    isRight = false;
                }
                logDebug("IsRight:" + isRight);
                // Moves the ball to the docked side inside the view before the window position is
                // applied.
                setLogoSide(isRight,true);
                windowManager.updateViewLayout(this, layoutParams);
                downY = downX = 0;
                // Arms a new auto-hide after every release.
                scheduleAutoHide();
                break;
        }
        // Returning false leaves the gesture to the view's own click handling.
        return false;
    }

    /**
     * Hides the whole view and queues message 100, which docks the ball only if an auto-hide is
     * armed.
     */
    public void hideFloat(){
        this.setVisibility(GONE);
        Message msg = handler.obtainMessage();
        msg.what = 100;
        handler.sendMessage(msg);
        // Runs after the message is queued, so a timer task that was still armed cannot send a
        // second one.
        cancelTimerTask();

    }

    /**
     * @param isShowLogoFully true完全显示logo，false显示logo部分
     */
    public void setAnimation(boolean isShowLogoFully) {
        // The click listener reads this flag and skips the menu toggle on the tap that brings the
        // ball back.
        logoHideBorder = !isShowLogoFully;
        logDebug("setAnimation isLogoHideBorder:" + logoHideBorder);
            Animation alphaAnimation;
            Animation translateAnimation;
            if(isShowLogoFully){
                // Full show: opacity 1 to 1, and in both directions the view is offset by
                // logoImage.getLeft() px with no motion.
                alphaAnimation = new AlphaAnimation(1f,1f);//透明度动画
                if(isRight){
                    translateAnimation = new TranslateAnimation(logoImage.getLeft(),logoImage.getLeft(),0,0);
                }else {
                    translateAnimation = new TranslateAnimation(logoImage.getLeft(),logoImage.getLeft(),0,0);
                }
            }else {
                // Half-hide: fades to 60% and slides by half the logo width toward the docked
                // edge, for example 60 px for a 120 px logo.
                alphaAnimation = new AlphaAnimation(1f,0.6f);//透明度动画
                if(isRight){
                    // 向右边移动
                    translateAnimation = new TranslateAnimation(logoImage.getLeft(),logoImage.getLeft()+logoWidth/2,0,0);
                }else {
                    //向左边移动
                    translateAnimation = new TranslateAnimation(logoImage.getLeft(),logoImage.getLeft()-logoWidth/2,0,0);
                }
            }

            //动画集合
            AnimationSet animationSet= new AnimationSet(false);
            animationSet.addAnimation(alphaAnimation);
            // The set's later setDuration(300) replaces this value, so the animation plays in 300
            // ms.
            animationSet.setDuration(1000);
            animationSet.addAnimation(translateAnimation);

            // The final state is kept, so the ball stays half-hidden or offset until the next
            // animation.
            animationSet.setFillAfter(true);
            animationSet.setDuration(300);

            // Moves only what rootView draws; the window position is unchanged.
            rootView.startAnimation(animationSet);//开启动画
    }

    /**
     * Adds one icon per item to the menu; a tap runs the item's onClick.
     */
    public void setMenuItems(List<MenuItem> items) {
        // Appends after the existing children, so each call adds more icons; an empty list adds
        // nothing.
        for (final MenuItem item : items) {
            ImageView itemView = new ImageView(context);
            itemView.setImageDrawable(item.getIcon());
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.onClick();
                }
            });
            // Each icon gets an equal share of the menu width by integer division, for example 300
            // / 3 = 100 px or 100 / 3 = 33 px, and the full menu height.
            menuLayout.addView(itemView, new LinearLayout.LayoutParams(menuConfig.getWidth() / items.size(), menuConfig.getHeight()));
        }
    }

    /**
     * Only sets visibility; it does not arm an auto-hide or re-add the view after dismiss.
     */
    public void show() {
        setVisibility(VISIBLE);
    }

    /**
     * Docks the ball and half-hides it at its edge, as the auto-hide does; a tap brings it back.
     */
    public void hide() {
        // hidePending is set first because the handler ignores message 100 otherwise.
        hidePending = true;
        handler.sendEmptyMessage(100);
    }

    public void collapse() {
        menuLayout.setVisibility(GONE);
    }

    /**
     * Takes the ball off the window and stops its timer thread.
     */
    public void dismiss() {
        // The Timer's thread ends here, so the view cannot be reused afterwards.
        cancelTimerTask();
        timer.cancel();
        // The parent is non-null only while attached, so a view whose add failed is not removed.
        if (getParent() != null) {
            windowManager.removeView(this);
        }
    }

    /**
     * Public; calling it after construction replaces the configured icon with the default mipmap.
     */
    public void setLogoImage() {
        logoImage.setImageResource(SdkUtils.INSTANCE.getResourceId(context,"ic_float_home","mipmap"));
    }


}
