/*
 * Builds a square video player view for one skill post and plays the post's hidden video on
 * demand. getVideoView inflates the layout and wires two listeners: a tap on the play button calls
 * play() on the first tap, or replays on later taps, and the surface callback releases the player
 * when the surface goes away. play() creates the MediaPlayer, prepares it asynchronously from the
 * server URL, and switches the cover, progress bar and play button as playback starts and ends.
 * The views, holder and player are instance fields shared by all these listeners, so each call to
 * getVideoView reassigns them and one instance serves one view.
 */
package com.dorlalor.utils;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.LinearLayout;

import com.dorlalor.edu.R;
import com.dorlalor.http.EnigmaHttp;
import com.dorlalor.view.MySurfaceView;
import com.dorlalor.vo.ShowSkillDetailsContentVo;

import java.io.IOException;

/**
 * 秀技打赏可见的隐藏视频(viewpath)的播放视图：点击播放，播完再点从头播放。
 * 每个实例有自己的播放器。
 */
public class ShowViedoUtils {

	private View imagePlay, imageCover, progressBar;
	private SurfaceHolder surfaceHolder;
	/**
	 * Stays null until the first tap, and is set back to null when the surface is destroyed, so a
	 * null player means the next tap must build and prepare a new one.
	 */
	private MediaPlayer mediaPlayer;

	public View getVideoView(Activity activity, final ShowSkillDetailsContentVo info, int position) {
		View view = LayoutInflater.from(activity).inflate(R.layout.post_detail_play_vedio, null);
		imagePlay = view.findViewById(R.id.previre_play);
		imageCover = view.findViewById(R.id.preview_video);
		progressBar = view.findViewById(R.id.progress);
		MySurfaceView surfaceView = (MySurfaceView) view.findViewById(R.id.surfaceView);
		// 宽高都取屏幕宽度
		int width = GetWindowParamsUtils.getWindowParams(activity).widthPixels;
		// On a screen 1080 px wide the surface becomes 1080 x 1080.
		surfaceView.setLayoutParams(new LinearLayout.LayoutParams(width, width));
		surfaceView.getHolder().setFormat(PixelFormat.TRANSPARENT);
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				// The player is released and cleared together with the UI reset, so after the
				// surface comes back the cover and play button show and a tap starts a fresh load.
				if (mediaPlayer != null) {
					mediaPlayer.release();
					mediaPlayer = null;
					progressBar.setVisibility(View.GONE);
					imagePlay.setVisibility(View.VISIBLE);
					imageCover.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void surfaceCreated(SurfaceHolder holder) {
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			}
		});
		imagePlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The play button stays hidden from the first tap until onCompletion shows it
				// again, so a non-null player here has already finished playing once.
				if (mediaPlayer != null) {
					// 播完后再点
					imagePlay.setVisibility(View.GONE);
					imageCover.setVisibility(View.GONE);
					// Rewinding before start() makes the replay begin at the start instead of at
					// the end position.
					mediaPlayer.seekTo(0);
					mediaPlayer.start();
				} else {
					progressBar.setVisibility(View.VISIBLE);
					imagePlay.setVisibility(View.GONE);
					play(EnigmaHttp.basePicUrl + "/" + info.getViewpath());
				}
			}
		});
		return view;
	}

	/**
	 * 异步准备，准备好后开始播放；加载出错只打印
	 */
	private void play(String videoUrl) {
		mediaPlayer = new MediaPlayer();
		// The display must be attached before prepareAsync so the frames go to this surface.
		mediaPlayer.setDisplay(surfaceHolder);
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				imageCover.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);
				mp.start();
			}
		});
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				imagePlay.setVisibility(View.VISIBLE);
				imageCover.setVisibility(View.VISIBLE);
			}
		});
		// If setDataSource throws IOException, only the stack trace is printed: the progress bar
		// stays visible, the play button stays hidden and mediaPlayer keeps the unprepared
		// instance.
		try {
			mediaPlayer.setDataSource(videoUrl);
			mediaPlayer.prepareAsync();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
