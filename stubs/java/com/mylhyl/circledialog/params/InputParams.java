// Stand-in for the CircleDialog library (com.mylhyl.circledialog), which no registry serves: the
// input box's settings that configInput hands to its caller.
package com.mylhyl.circledialog.params;

/**
 * Only margins here, while the library's InputParams holds many more input-box settings.
 */
public class InputParams {
    /** Left, top, right and bottom margins of the input box, in dp. */
    public int[] margins = new int[4];
}
