/*
 * A LinearLayout that also holds one Bean, so code with a reference to the view can read back the
 * Bean it was built for through getBean, or swap it with setBean.
 */
package com.ss.mybeans.ui.home;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.ss.mybeans.api.model.Bean;

public class BeanLayout extends LinearLayout {


    private Bean bean;

    public BeanLayout(Context context) {
        super(context);
    }

    /**
     * Constructors without a Bean argument, including the one used for XML inflation, leave bean
     * null until setBean is called.
     */
    public BeanLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BeanLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr,
                      Bean bean) {
        super(context, attrs, defStyleAttr);
        this.bean = bean;
    }

    /**
     * The four-argument LinearLayout constructor with defStyleRes exists only from API 21, so this
     * overload is limited to that level.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BeanLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr,
                      int defStyleRes, Bean bean) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.bean = bean;
    }

    public Bean getBean() {
        return bean;
    }

    public void setBean(Bean bean) {
        this.bean = bean;
    }

}
