// Stand-in for the Qupai MovieExportOptions: muxer options of the exported video.
package com.duanqu.qupai.engine.session;

import java.util.LinkedHashMap;
import java.util.Map;

public class MovieExportOptions {

	final Map<String, String> muxerOptions;

	MovieExportOptions(Map<String, String> muxerOptions) {
		this.muxerOptions = muxerOptions;
	}

	public static class Builder {

		private final Map<String, String> muxerOptions = new LinkedHashMap<String, String>();

		public Builder configureMuxer(String key, String value) {
			muxerOptions.put(key, value);
			return this;
		}

		public MovieExportOptions build() {
			return new MovieExportOptions(muxerOptions);
		}
	}
}
