// Stand-in for xUtils 2 RequestParams: query parameters, body parameters and files of one request.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

	final List<String[]> queryParams = new ArrayList<String[]>();
	final List<String[]> bodyParams = new ArrayList<String[]>();
	final List<Object[]> fileParams = new ArrayList<Object[]>();

	public void addQueryStringParameter(String name, String value) {
		queryParams.add(new String[] { name, value == null ? "" : value });
	}

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new String[] { name, value == null ? "" : value });
	}

	/** A file turns the body into multipart/form-data. */
	public void addBodyParameter(String name, File file) {
		fileParams.add(new Object[] { name, file });
	}
}
