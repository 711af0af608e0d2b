/*
 * Gives screens a fixed start order: onCreate sets the layout from getContentViewId, binds
 * @BindView fields with ButterKnife, then calls initView, so subclasses can use bound views in
 * initView.
 */
package com.branelin.skylink.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        ButterKnife.bind(this);
        initView();
    }

    protected abstract int getContentViewId();

    protected abstract void initView();
}
