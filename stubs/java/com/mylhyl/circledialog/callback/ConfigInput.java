// Stand-in for the CircleDialog library (com.mylhyl.circledialog), which no registry serves:
// lets the caller change the input box's settings.
package com.mylhyl.circledialog.callback;

import com.mylhyl.circledialog.params.InputParams;

public interface ConfigInput {
    void onConfig(InputParams params);
}
