// Stand-in for the ParallaxBackLayout library (com.github.anzewei.parallaxbacklayout), which no
// registry serves: marks a page that closes on a swipe from the given edge (see ParallaxHelper).
package com.github.anzewei.parallaxbacklayout;

public @interface ParallaxBack {
    Edge edge();

    Layout layout();

    /**
     * Only LEFT here, while the library also offers the other edges.
     */
    enum Edge {
        LEFT
    }

    enum Layout {
        PARALLAX
    }
}
