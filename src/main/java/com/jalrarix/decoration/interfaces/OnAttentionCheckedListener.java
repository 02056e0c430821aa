/*
 * Generic callback that reports an item of type T together with a boolean flag.
 */
package com.jalrarix.decoration.interfaces;

/**
 * 关注状态切换后的回调，flag 为切换前是否已关注
 */
public interface OnAttentionCheckedListener<T> {
	void onCallBack(T t, boolean flag);
}
