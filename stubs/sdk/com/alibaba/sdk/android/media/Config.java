// Stand-in for the media SDK Config: the log-push host, on the backend that the setting dorlalor.server names.
package com.alibaba.sdk.android.media;

public class Config {

	public static String BI_HOST_LOGPUSH = System.getProperty("dorlalor.server", "http://127.0.0.1:8642") + "/logpush";
}
