/*
 * Title bar with a back icon, back text and a left container, inflated from layout_titlebar. The
 * constructor caches the three children and then calls initData. The public methods only set the
 * visibility or click listener of one child, so the action taken on a tap is left to the caller.
 */
package com.branelin.skylink.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branelin.skylink.R;

public class TitileBar extends RelativeLayout {
    private ImageView ivBack;
    private TextView tvBack;
    private LinearLayout leftLinearLayout;

    public TitileBar(Context context) {
        this(context,null);
    }

    public TitileBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public TitileBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View inflate = inflate(context, R.layout.layout_titlebar, this);
        ivBack = inflate.findViewById(R.id.iv_back);
        tvBack = inflate.findViewById(R.id.tv_back);
        leftLinearLayout = inflate.findViewById(R.id.ll_left);
        initData();
    }

    private void initData() {
    }

    /**
     * Expects a View visibility constant such as VISIBLE, INVISIBLE or GONE, and it is applied
     * only to the icon.
     */
    public void setIvBackVisible(int visible) {
        ivBack.setVisibility(visible);
    }

    public void setTvBackVisible(int visible) {
        tvBack.setVisibility(visible);
    }
    public void setLeftLinearLayoutVisible(int visible) {
        leftLinearLayout.setVisibility(visible);
    }

    public void setIvBackClickListener(OnClickListener onClickListener) {
        ivBack.setOnClickListener(onClickListener);
    }

    public void setTvBackClickListener(OnClickListener onClickListener) {
        tvBack.setOnClickListener(onClickListener);
    }
    /**
     * Setting a listener makes a view clickable. If the icon or text sits inside this container
     * and has its own listener, taps on it go to that child, and this listener fires only for taps
     * elsewhere in the container.
     */
    public void setLeftLinearLayoutClickListener(OnClickListener onClickListener) {
        leftLinearLayout.setOnClickListener(onClickListener);
    }

}
