/*
 * Lets one ImageFrameHandler at a time draw its frames on this view, and stops the current handler
 * whenever a new one starts or the view is detached.
 */
package com.ss.mybeans.lib3;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.mrwang.imageframe.ImageFrameHandler;

/**
 * An ImageView that shows the frames an ImageFrameHandler plays; play stops when the view leaves
 * the window.
 */
public class ImageFrameCustomView extends AppCompatImageView {

    private ImageFrameHandler imageFrameHandler;

    public ImageFrameCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startImageFrame(ImageFrameHandler handler) {
        // Stops the old handler first so two handlers never draw into this view at the same time.
        if (imageFrameHandler != null) {
            imageFrameHandler.stop();
        }
        imageFrameHandler = handler;
        handler.start(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The handler stays referenced after stop, so a later startImageFrame stops it again
        // before replacing it.
        if (imageFrameHandler != null) {
            imageFrameHandler.stop();
        }
    }
}
