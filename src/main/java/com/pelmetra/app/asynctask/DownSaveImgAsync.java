package com.pelmetra.app.asynctask;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.pelmetra.app.ui.DetailActivity;

import java.util.Map;

/** Downloads a picture off the main thread, keeps it in the shared map under its address and hands it on. */
public class DownSaveImgAsync extends AsyncTask<String, Void, Bitmap> {

	public interface CallBack {
		void sendImage(Bitmap bm, String key);
	}

	private Context context;
	private CallBack callBack;
	private Map<String, Bitmap> map;
	private String url;

	public DownSaveImgAsync(Context context, CallBack callBack, Map<String, Bitmap> map) {
		this.context = context;
		this.callBack = callBack;
		this.map = map;
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		url = params[0];
		return DetailActivity.getHttpBitmap(url);
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		if (result != null) {
			map.put(url, result);
			callBack.sendImage(result, url);
		}
	}
}
