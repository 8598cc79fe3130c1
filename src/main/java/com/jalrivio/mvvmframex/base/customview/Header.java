package com.jalrivio.mvvmframex.base.customview;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.jalrivio.mvvmframex.base.R;

/**
 * Title bar: a back arrow that finishes the activity showing it, a centred title (android:title in
 * the layout, or set in code) and a text action on the right that shows once it has a title.
 * Written in Java so that Kotlin can both assign title and call setTitle.
 */
public class Header extends FrameLayout {

    public Header(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_header, this);
        // The context must be an Activity, or this cast throws when back is tapped.
        findViewById(R.id.iv_header_back).setOnClickListener(v -> ((Activity) getContext()).finish());
        // Only android:title is read from the layout; without it getString gives null and the
        // title shows empty.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.title});
        setTitle(a.getString(0));
        // Recycled once read; the TypedArray must not be used after this.
        a.recycle();
    }

    public String getTitle() {
        return ((TextView) findViewById(R.id.tv_header_title)).getText().toString();
    }

    public void setTitle(String title) {
        ((TextView) findViewById(R.id.tv_header_title)).setText(title);
    }

    public void setTitle(@StringRes int resId) {
        ((TextView) findViewById(R.id.tv_header_title)).setText(resId);
    }

    /**
     * GONE, not INVISIBLE, so the arrow's space is freed as well.
     */
    public void setIvBackVisible(boolean visible) {
        findViewById(R.id.iv_header_back).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The right action stays hidden until this is called; even an empty string makes it visible.
     */
    public void setRightTitle(String rightTitle) {
        findViewById(R.id.tv_header_right).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_header_right)).setText(rightTitle);
    }

    public void setRightTitleListener(View.OnClickListener listener) {
        findViewById(R.id.tv_header_right).setOnClickListener(listener);
    }
}
