/*
 * Reads a QR code from the camera preview. The camera is opened in onResume and released in
 * onPause. The preview starts once both the camera and the surface exist, whichever comes first,
 * and hasSurface records the surface side. Each frame is asked for through a one-shot callback and
 * decoded with QRCodeReader. A miss asks for the next frame, and a hit returns the text and
 * finishes.
 */
package com.jalrarix.decoration.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.jalrarix.decoration.R;
import com.jalrarix.decoration.utils.LogUtil;

import java.util.EnumMap;
import java.util.Map;

/**
 * 扫一扫: reads a QR code from the camera preview and returns its text in the extra "result".
 */
public class MipcaActivityCapture extends BaseActivity implements SurfaceHolder.Callback,
		Camera.PreviewCallback {
	private Camera camera;
	private SurfaceHolder holder;
	/**
	 * The surface may be created before or after onResume opens the camera, so both places check
	 * this before starting the preview.
	 */
	private boolean hasSurface;
	private final QRCodeReader reader = new QRCodeReader();
	private final Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		((TextView) findViewById(R.id.text_title_id)).setText("扫一扫");
		findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		holder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
		holder.addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Camera.open can throw, for instance when the camera is busy, and can return null
			// when there is no back camera; both cases end the screen.
			camera = Camera.open();
		} catch (RuntimeException e) {
			camera = null;
		}
		if (camera == null) {
			Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		// Rotates only what is displayed; the frames handed to onPreviewFrame keep the sensor's
		// orientation.
		camera.setDisplayOrientation(90);
		// One frame per request, so decoding never piles up; the request is made again after each
		// miss.
		camera.setOneShotPreviewCallback(this);
		if (hasSurface) {
			startPreview();
		}
	}

	private void startPreview() {
		try {
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (Exception e) {
			LogUtil.e("capture", "preview: " + e);
		}
	}

	@Override
	protected void onPause() {
		if (camera != null) {
			// Clears the callback before release, so no frame arrives for a camera that is gone.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		super.onPause();
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		// A frame can still arrive after onPause has cleared the camera.
		if (camera == null) {
			return;
		}
		Camera.Size size = cam.getParameters().getPreviewSize();
		try {
			// Reads the Y plane at the start of the preview bytes as luminance and uses the whole
			// frame; false means no mirroring.
			String text = reader.decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(data,
					size.width, size.height, 0, 0, size.width, size.height, false))), hints).getText();
			Intent intent = new Intent();
			intent.putExtra("result", text);
			setResult(RESULT_OK, intent);
			finish();
		} catch (ReaderException e) {
			// No code in this frame: look at the next one.
			camera.setOneShotPreviewCallback(this);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		hasSurface = true;
		if (camera != null) {
			startPreview();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		// The camera is kept; a later onResume restarts the preview only once the surface is back.
		hasSurface = false;
	}
}
