/*
 * Holds one OnResultReciver listener; each call to the setter replaces the previous one.
 */
package com.zallavel;

import com.OnResultReciver;

public class ResultreciverWorker {

    OnResultReciver mOnResultReciverLinterner;

    public void setOnnResultReciver(OnResultReciver listener) {
        mOnResultReciverLinterner = listener;
    }

}
