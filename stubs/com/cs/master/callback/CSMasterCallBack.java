package com.cs.master.callback;

import com.cs.master.entity.CSMasterErrorInfo;

/**
 * Stand-in for the game platform SDK (not rebuilt): the answer of an SDK call.
 */
public interface CSMasterCallBack<T> {
    void onSuccess(T result);

    void onFailed(CSMasterErrorInfo errorInfo);
}
