package com.prilero.legend.model.callback;

import com.lzy.okgo.callback.AbsCallback;

/**
 * 网络请求回调的基类
 */
public abstract class BaseCallBack<T> extends AbsCallback<T> {
}
