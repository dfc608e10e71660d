// Stand-in for the media SDK MultipartBuilder: a multipart/form-data body of files, one part each.
package com.alibaba.sdk.android.media.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MultipartBuilder {

	private final List<String> names = new ArrayList<String>();
	private final List<File> files = new ArrayList<File>();

	public MultipartBuilder addPart(String name, File file) {
		names.add(name);
		files.add(file);
		return this;
	}

	/** A null boundary gets a random one. */
	public Body build(String boundary) {
		return new Body(boundary == null ? UUID.randomUUID().toString() : boundary,
				new ArrayList<String>(names), new ArrayList<File>(files));
	}

	/** The built body: its content type, and the parts it writes. */
	public static final class Body {
		private final String boundary;
		private final List<String> names;
		private final List<File> files;

		Body(String boundary, List<String> names, List<File> files) {
			this.boundary = boundary;
			this.names = names;
			this.files = files;
		}

		String contentType() {
			return "multipart/form-data; boundary=" + boundary;
		}

		void writeTo(OutputStream out) throws IOException {
			byte[] buffer = new byte[8192];
			for (int i = 0; i < files.size(); i++) {
				File file = files.get(i);
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + names.get(i)
						+ "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
						.getBytes("UTF-8"));
				InputStream in = new FileInputStream(file);
				try {
					for (int n; (n = in.read(buffer)) != -1;) {
						out.write(buffer, 0, n);
					}
				} finally {
					in.close();
				}
				out.write("\r\n".getBytes("UTF-8"));
			}
			out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		}
	}
}
