/*
 * Scales views built for a 1440-pixel-wide design to the device's pixel width. setCtx must be
 * given an Activity before inflate, getDeviceSize or the first convertValue call, because those
 * read the shared static context. convertValue measures the width once and caches it in
 * cachedDeviceWidth; every later call uses that width. resizeViews walks a ViewGroup tree and
 * scales each child's padding, margins, fixed width and height, and text size through the
 * getParams overloads. setPaddingViews and searchTextView walk the same kind of tree, one to
 * enforce a minimum EditText padding and one to find the first TextView.
 */
package com.sydevel.android;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * 디바이스 스크린 해상도를 가져와 자원을 재조정해주는 클래스
 */
public class ResizeViews {

    private static View mView;
    /**
     * getDeviceSize casts this to Activity, so a non-Activity context fails there.
     */
    private static Context ctx;

    private static final float DESIGN_WIDTH = 1440; // 얼마만큼 리사이즈 할건지 정하는 변수
    /**
     * Zero means not yet measured. After the first measurement the value is kept, so a later
     * rotation or a new context does not change it.
     */
    private static float cachedDeviceWidth = 0;     // 디바이스 스크린 사이즈의 넓이 구하기위한 변수

    /**
     * inflate 하고 view resize 해주는 함수
     * @param layoutId
     * @return
     */
    public static View resizeViewsOfInflate(int layoutId){
        return resizeViews(inflate(layoutId));
    }

    /**
     * layoutId로 xml inflate하는 함수
     * @param layoutId
     * @return
     */
    public static View inflate(int layoutId){
        LayoutInflater layoutInflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null parent the root gets no layout params from a container; resizeViews changes
        // only the children, so this does not affect the root.
        View view = layoutInflater.inflate(layoutId, null);
        return view;
    }

    /**
     * 컨텍스트(Activity)를 받아오기 위한 함수
     * @param ctx
     */
    public static void setCtx(Context ctx){
        ResizeViews.ctx = ctx;
    }

    /**
     * 디바이스 스크린의 사이즈를 구해오는 함수
     * boolean 변수로 스크린 폭과 높이 중에서 구할 것을 구분 짓는다.
     * @param isWidth
     * @return screenX
     */
    public static int getDeviceSize(boolean isWidth) {

        DisplayMetrics dm = new DisplayMetrics();
        ((Activity)ctx).getWindowManager().getDefaultDisplay().getMetrics(dm);

        // widthPixels and heightPixels describe the display in its current orientation.
        int screenX = dm.widthPixels;
        int screenY = dm.heightPixels;

        if (isWidth) {
            return screenX;
        }

        return screenY;
    }

    /**
     * Resize Values
     * @param value
     * @return value
     */
    public static int convertValue(int value) {

        // Example: on a 1080-pixel-wide device, convertValue(100) = (int)(100 * 1080 / 1440) = 75.
        if (!(cachedDeviceWidth > 0))
            cachedDeviceWidth = ResizeViews.getDeviceSize(true);

        // The cast truncates toward zero, so small values shrink or vanish: on a 1080-wide screen
        // 1 becomes 0 and 30 becomes 22.
        return (int) (value * (cachedDeviceWidth ) / DESIGN_WIDTH);

    }

    /**
     * LayoutParams가 있는 View 객체 들에 resize 작업을하는 함수
     * @param params
     * @return (ViewGroup.LayoutParams) params
     */
    private static ViewGroup.LayoutParams getParams(ViewGroup.LayoutParams params) {

        // WRAP_CONTENT and MATCH_PARENT (FILL_PARENT has the same value) are negative markers, not
        // sizes. Scaling them would change their meaning: WRAP_CONTENT (-2) on a 1080 screen would
        // become -1, which is MATCH_PARENT.
        if (params.width != ViewGroup.LayoutParams.WRAP_CONTENT && params.width != ViewGroup.LayoutParams.FILL_PARENT && params.width != ViewGroup.LayoutParams.MATCH_PARENT) {
            params.width = ResizeViews.convertValue(params.width);
        }
        if (params.height != ViewGroup.LayoutParams.WRAP_CONTENT && params.height != ViewGroup.LayoutParams.FILL_PARENT && params.height != ViewGroup.LayoutParams.MATCH_PARENT)
            params.height = ResizeViews.convertValue(params.height);

        return params;
    }

    /**
     * linearLayoutParams 객체의 view들 reszie 작업
     * @param params
     * @return LinearLayout.LayoutParams params
     */
    private static LinearLayout.LayoutParams getParams(LinearLayout.LayoutParams params) {

        // Margins are plain pixel counts, so they are scaled with no marker check.
        params.leftMargin = ResizeViews.convertValue(params.leftMargin);
        params.topMargin = ResizeViews.convertValue(params.topMargin);
        params.bottomMargin = ResizeViews.convertValue(params.bottomMargin);
        params.rightMargin = ResizeViews.convertValue(params.rightMargin);

        if (params.width != ViewGroup.LayoutParams.WRAP_CONTENT && params.width != ViewGroup.LayoutParams.FILL_PARENT && params.width != ViewGroup.LayoutParams.MATCH_PARENT)
            params.width = ResizeViews.convertValue(params.width);

        if (params.height != ViewGroup.LayoutParams.WRAP_CONTENT && params.height != ViewGroup.LayoutParams.FILL_PARENT && params.height != ViewGroup.LayoutParams.MATCH_PARENT)
            params.height = ResizeViews.convertValue(params.height);

        return params;
    }

    /**
     * framLayoutParmas 객체의 view들 reszie 작업
     * @param params
     * @return FrameLayout.LayoutParams params
     */
    private static FrameLayout.LayoutParams getParams(FrameLayout.LayoutParams params) {
        // Same scaling as the LinearLayout overload; which overload runs depends on the cast made
        // in resizeViews.
        params.leftMargin = ResizeViews.convertValue(params.leftMargin);
        params.topMargin = ResizeViews.convertValue(params.topMargin);
        params.bottomMargin = ResizeViews.convertValue(params.bottomMargin);
        params.rightMargin = ResizeViews.convertValue(params.rightMargin);

        if (params.width != ViewGroup.LayoutParams.WRAP_CONTENT && params.width != ViewGroup.LayoutParams.FILL_PARENT && params.width != ViewGroup.LayoutParams.MATCH_PARENT)
            params.width = ResizeViews.convertValue(params.width);

        if (params.height != ViewGroup.LayoutParams.WRAP_CONTENT && params.height != ViewGroup.LayoutParams.FILL_PARENT && params.height != ViewGroup.LayoutParams.MATCH_PARENT)
            params.height = ResizeViews.convertValue(params.height);
        return params;
    }

    /**
     * realtiveLayoutParams 객체의 view들 reszie 작업
     * @param params
     * @return RelativeLayout.LayoutParams params
     */
    private static RelativeLayout.LayoutParams getParams(RelativeLayout.LayoutParams params) {
        params.leftMargin = ResizeViews.convertValue(params.leftMargin);
        params.topMargin = ResizeViews.convertValue(params.topMargin);
        params.bottomMargin = ResizeViews.convertValue(params.bottomMargin);
        params.rightMargin = ResizeViews.convertValue(params.rightMargin);

        if (params.width != ViewGroup.LayoutParams.WRAP_CONTENT && params.width != ViewGroup.LayoutParams.FILL_PARENT && params.width != ViewGroup.LayoutParams.MATCH_PARENT)
            params.width = ResizeViews.convertValue(params.width);

        if (params.height != ViewGroup.LayoutParams.WRAP_CONTENT && params.height != ViewGroup.LayoutParams.FILL_PARENT && params.height != ViewGroup.LayoutParams.MATCH_PARENT)
            params.height = ResizeViews.convertValue(params.height);

        return params;
    }

    /**
     * resize views
     * @param origin
     * @return View view
     */
    public static View resizeViews(View origin) {

        // The cast needs origin to be a ViewGroup. Only the children are changed; the root's own
        // padding, params and text size stay as they were.
        ViewGroup view = (ViewGroup) origin;
        int length = view.getChildCount();
        ViewGroup.LayoutParams params;

        // Nothing marks a view as done, so calling this twice on the same tree scales everything
        // twice.
        for (int i = 0; i < length; i++) {
            View v = view.getChildAt(i);
            // Padding is scaled for every child, TextViews included, before its params are
            // handled.
            ResizeViews.setPadding(v);
            if (v instanceof TextView) {
                TextView text;
                text = (TextView) v;

                params = text.getLayoutParams();
                // The LinearLayout and RelativeLayout checks match the exact class, so a subclass
                // of either falls to the generic overload, which scales width and height only.
                // Here FrameLayout uses instanceof, so FrameLayout subclasses still get their
                // margins scaled.
                if (params.getClass() == LinearLayout.LayoutParams.class) {
                    text.setLayoutParams(getParams((LinearLayout.LayoutParams) text.getLayoutParams()));

                } else if (params.getClass() == RelativeLayout.LayoutParams.class) {
                    text.setLayoutParams(ResizeViews.getParams((RelativeLayout.LayoutParams) text.getLayoutParams()));
                } else if (params instanceof FrameLayout.LayoutParams) {
                    text.setLayoutParams(getParams((FrameLayout.LayoutParams) text.getLayoutParams()));
                } else {
                    text.setLayoutParams(ResizeViews.getParams(text.getLayoutParams()));
                }

                // getTextSize is in pixels, so the result is set back in COMPLEX_UNIT_PX. Example:
                // 40px text on a 1080-wide screen becomes 30px.
                int size = (int)text.getTextSize();
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX,ResizeViews.convertValue(size));
            } else {
                params = v.getLayoutParams();
                if (params.getClass() == LinearLayout.LayoutParams.class) {
                    v.setLayoutParams(ResizeViews.getParams((LinearLayout.LayoutParams) v.getLayoutParams()));
                } else if (params.getClass() == RelativeLayout.LayoutParams.class) {
                    v.setLayoutParams(ResizeViews.getParams((RelativeLayout.LayoutParams) v.getLayoutParams()));
                } else if (params.getClass() == FrameLayout.LayoutParams.class) {
                    v.setLayoutParams(getParams((FrameLayout.LayoutParams) v.getLayoutParams()));
                } else {
                    v.setLayoutParams(ResizeViews.getParams(v.getLayoutParams()));
                }
                // Every type listed before ViewGroup is itself a ViewGroup, so any container child
                // is descended into. TextViews are handled only in the branch above and are never
                // recursed.
                if (v instanceof ScrollView || v instanceof LinearLayout || v instanceof RelativeLayout || v instanceof FrameLayout || v instanceof ViewGroup) {
                    ResizeViews.resizeViews(v);
                }
            }
        }

        return (View) view;
    }

    /**
     * 뷰의 패딩값 변경
     * @param v
     */
    public static void setPadding(View v){
        // All four sides are scaled separately and truncated the same way as convertValue.
        v.setPadding(
                ResizeViews.convertValue(v.getPaddingLeft()),
                ResizeViews.convertValue(v.getPaddingTop()),
                ResizeViews.convertValue(v.getPaddingRight()),
                ResizeViews.convertValue(v.getPaddingBottom())
        );
    }

    /**
     * Recursively walks ScrollView, LinearLayout, RelativeLayout and FrameLayout children; other
     * container types are not entered. Each EditText whose left padding is below the scaled 30
     * gets scaled padding of 30 on left and right and 0 on top and bottom. Returns the same root
     * it was given.
     */
    public static View setPaddingViews(View origin) {

        ViewGroup view = (ViewGroup) origin;
        int length = view.getChildCount();

        for (int i = 0; i < length; i++) {
            View v = view.getChildAt(i);
            if (v instanceof EditText) {
                if(v.getPaddingLeft()<ResizeViews.convertValue(30)){
                    // The raw design values go in first and setPadding then scales them; on a
                    // 1080-wide screen that gives 22 left and right.
                    v.setPadding(30, 0, 30, 0);
                    ResizeViews.setPadding(v);
                }
            }

            if (v instanceof ScrollView || v instanceof LinearLayout || v instanceof RelativeLayout || v instanceof FrameLayout) {
                ResizeViews.setPaddingViews(v);
            }
        }

        return (View) view;
    }

    /**
     * textview return
     * @param view
     * @return View
     */
    public static TextView searchTextView(View view) {


        // Depth-first in child order, returning the first TextView found at any depth, or null if
        // there is none. TextView subclasses such as EditText also match. The cast needs view to
        // be a ViewGroup.
        ViewGroup vg = (ViewGroup) view;
        int length = vg.getChildCount();
        for(int i = 0;i<length;i++){
            View u = vg.getChildAt(i);
            if (u instanceof TextView) {
                return (TextView) u;
            } else if (u instanceof ScrollView || u instanceof LinearLayout || u instanceof RelativeLayout || u instanceof FrameLayout||u instanceof ViewGroup) {
                TextView tv=null;
                tv=ResizeViews.searchTextView(u);
                if(tv!=null){
                    return tv;
                }
            }
        }
        return null;
    }
}
