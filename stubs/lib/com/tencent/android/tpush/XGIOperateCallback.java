// Stand-in for XG push's XGIOperateCallback: result of an operation such as registering.
package com.tencent.android.tpush;

public interface XGIOperateCallback {

    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
