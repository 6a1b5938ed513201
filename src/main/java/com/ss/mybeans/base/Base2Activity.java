/*
 * Base activity that locks the screen to portrait and turns on left-edge parallax swipe-back for
 * every subclass.
 */
package com.ss.mybeans.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.github.anzewei.parallaxbacklayout.ParallaxBack;
import com.github.anzewei.parallaxbacklayout.ParallaxHelper;

@ParallaxBack(edge = ParallaxBack.Edge.LEFT, layout = ParallaxBack.Layout.PARALLAX)
public class Base2Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The orientation lock and the swipe-back threshold are both applied before super.onCreate
        // runs.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ParallaxHelper.getParallaxBackLayout(this,true).setScrollThresHold(0.3f);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        // Only delegates, so back handling is unchanged from the default.
        super.onBackPressed();
    }
}
