/*
 * Puts a floating button over the screen that, when tapped, removes its own window and opens
 * MainActivity. createFloatView reads the display size, builds the window layout parameters,
 * inflates the float layout, adds it through the WindowManager and then wires the button's click
 * handler.
 */
package com.norravel.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.norravel.activity.MainActivity;
import com.norravel.ants_second.R;

/**
 * 功能说明：主要是在某个特定的界面需要快速返回MainActivity，所做的悬浮窗口。
 **/
public class BackToMainUtil {

    // 定义浮动窗口布局
    static LinearLayout mFloatLayout;
    static WindowManager mWindowManager;

    // 创建浮动窗口设置布局参数的对象
    static WindowManager.LayoutParams wmParams;
    static Button mFloatView;

    /**
     * 创建返回主界面的悬浮窗口，点击后移除窗口并打开MainActivity
     *
     * @param context
     */
    public static void createFloatView(final Context context) {
        // Each call adds a new window and overwrites the static fields. The click handler removes
        // the layout that was added by the same call.
        wmParams = new WindowManager.LayoutParams();
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Display size in pixels, used only to work out where the window starts.
        int width = mWindowManager.getDefaultDisplay().getWidth();
        int height = mWindowManager.getDefaultDisplay().getHeight();

        // TYPE_PHONE makes this a window drawn above other apps, which needs the overlay
        // permission granted to the app.
        wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        wmParams.format = PixelFormat.RGBA_8888;
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;//设置该flags让view不能获取焦点
        wmParams.gravity = Gravity.LEFT | Gravity.TOP;
        // With LEFT|TOP gravity, x and y are offsets from the top-left corner. On a 1080x1920
        // display this gives x=1080 and y=1860, which pushes the button toward the bottom-right
        // corner.
        wmParams.x = width;
        wmParams.y = height - 60;
        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        mFloatLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.float_layout, null);

        // The window must be added here before the click handler can later remove the same layout
        // with removeView.
        mWindowManager.addView(mFloatLayout, wmParams);
        mFloatView = (Button) mFloatLayout.findViewById(R.id.float_id);
        final LinearLayout floatLayout = mFloatLayout;
        final WindowManager windowManager = mWindowManager;

        mFloatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The window is removed first, so the button does not stay on screen above
                // MainActivity.
                windowManager.removeView(floatLayout);
                Intent intent = new Intent(context, MainActivity.class);
                context.startActivity(intent);
            }
        });
    }


}
