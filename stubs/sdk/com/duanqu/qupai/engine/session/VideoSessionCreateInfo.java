// Stand-in for the Qupai VideoSessionCreateInfo: the settings of one recording session.
package com.duanqu.qupai.engine.session;

public class VideoSessionCreateInfo {

	float outputDurationLimit;
	float outputDurationMin;
	int outputVideoBitrate;
	boolean hasImporter;
	String waterMarkPath;
	int waterMarkPosition;
	boolean hasEditorPage;
	int cameraFacing;
	int beautyProgress;
	boolean beautySkinOn;
	boolean beautySkinViewOn;
	MovieExportOptions movieExportOptions;

	public static class Builder {

		private final VideoSessionCreateInfo info = new VideoSessionCreateInfo();

		public Builder setOutputDurationLimit(float seconds) {
			info.outputDurationLimit = seconds;
			return this;
		}

		public Builder setOutputDurationMin(float seconds) {
			info.outputDurationMin = seconds;
			return this;
		}

		public Builder setOutputVideoBitrate(int bitrate) {
			info.outputVideoBitrate = bitrate;
			return this;
		}

		public Builder setHasImporter(boolean hasImporter) {
			info.hasImporter = hasImporter;
			return this;
		}

		public Builder setWaterMarkPath(String path) {
			info.waterMarkPath = path;
			return this;
		}

		public Builder setWaterMarkPosition(int position) {
			info.waterMarkPosition = position;
			return this;
		}

		public Builder setHasEditorPage(boolean hasEditorPage) {
			info.hasEditorPage = hasEditorPage;
			return this;
		}

		public Builder setCameraFacing(int facing) {
			info.cameraFacing = facing;
			return this;
		}

		public Builder setBeautyProgress(int progress) {
			info.beautyProgress = progress;
			return this;
		}

		public Builder setBeautySkinOn(boolean on) {
			info.beautySkinOn = on;
			return this;
		}

		public Builder setBeautySkinViewOn(boolean on) {
			info.beautySkinViewOn = on;
			return this;
		}

		public Builder setMovieExportOptions(MovieExportOptions options) {
			info.movieExportOptions = options;
			return this;
		}

		public VideoSessionCreateInfo build() {
			return info;
		}
	}
}
