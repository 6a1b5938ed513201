package com.ss.mybeans.lib3.jptabbar.animate;

/**
 * FLIP is marked as the default; NONE turns animation off.
 */
public enum AnimationType {
     /**
     * 反转一圈 (默认)
     **/
    FLIP,
    /**
     * 旋转一圈
     **/
    ROTATE,
    /**
     * 放大,缩小,消失,出现
     **/
    SCALE,
    /**
     * 跳动 模仿BottombarItem
     **/
    JUMP,
    /**
     * 放大,缩小,消失,出现 当缩小的时候，图片何文字的大小是一致的。
     **/
    SCALE2,
    /**
     * 关闭动画
     **/
    NONE
}
