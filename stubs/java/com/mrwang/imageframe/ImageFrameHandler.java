// Stand-in for the ImageFrame library (com.mrwang.imageframe), which no registry serves: plays a
// list of drawable frames into an ImageView at a set rate, once or looping, on the main looper.
// The view hands itself over with start(ImageView); start() (re)starts play into that view.
package com.mrwang.imageframe;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.Arrays;

public class ImageFrameHandler {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Resources resources;
    private final int[] frames;
    private final int fps;
    private final boolean loop;
    private ImageView view;
    private int index;

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            view.setImageDrawable(resources.getDrawable(frames[index], null));
            index++;
            if (index == frames.length) {
                if (!loop) return;
                index = 0;
            }
            handler.postDelayed(this, 1000 / fps);
        }
    };

    private ImageFrameHandler(Resources resources, int[] frames, int fps, boolean loop) {
        this.resources = resources;
        this.frames = frames;
        this.fps = fps;
        this.loop = loop;
    }

    public void start(ImageView view) {
        this.view = view;
        start();
    }

    public void start() {
        handler.removeCallbacks(nextFrame);
        index = 0;
        if (view != null && frames.length > 0) nextFrame.run();
    }

    public void stop() {
        handler.removeCallbacks(nextFrame);
    }

    public static class ResourceHandlerBuilder {
        private final Resources resources;
        private final int[] frames;
        private int fps = 30;
        private boolean loop;

        /** Ids of 0 (names that getIdentifier did not find) are left out. */
        public ResourceHandlerBuilder(Resources resources, int[] resIds) {
            this.resources = resources;
            int[] found = new int[resIds.length];
            int n = 0;
            for (int id : resIds) {
                if (id != 0) found[n++] = id;
            }
            frames = Arrays.copyOf(found, n);
        }

        public ResourceHandlerBuilder setFps(int fps) {
            this.fps = fps;
            return this;
        }

        public ResourceHandlerBuilder setLoop(boolean loop) {
            this.loop = loop;
            return this;
        }

        public ImageFrameHandler build() {
            return new ImageFrameHandler(resources, frames, fps, loop);
        }
    }
}
