// Stand-in for the CircleDialog library (com.mylhyl.circledialog), which no registry serves:
// gives the counter's text for a length; null keeps the plain "length/max".
package com.mylhyl.circledialog.view.listener;

public interface OnInputCounterChangeListener {
    String onCounterChange(int inputLength, int maxLength);
}
