// Stand-in for the media SDK Process: work done on each item, such as each file of a directory.
package com.alibaba.sdk.android.media.utils;

public interface Process<T> {

	void perform(T item);
}
