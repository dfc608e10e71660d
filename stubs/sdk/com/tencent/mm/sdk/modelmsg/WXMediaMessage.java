// Stand-in for the WeChat SDK WXMediaMessage: the shared item with its title, text and thumbnail.
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class WXMediaMessage {

	public IMediaObject mediaObject;
	public String title;
	public String description;
	public byte[] thumbData;

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}

	/** Keeps the image as JPEG bytes in thumbData. */
	public final void setThumbImage(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
		thumbData = out.toByteArray();
	}

	/** What a message carries, such as a web page. */
	public interface IMediaObject {
	}
}
