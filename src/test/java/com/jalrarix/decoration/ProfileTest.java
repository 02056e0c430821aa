/*
 * Robolectric tests for the profile screen: changing the avatar from album folders or from the
 * camera, the nickname and the password, then checking the results on the me tab and at login.
 * Media is registered as the media content provider. It answers queries from picture files the
 * tests draw on external storage and hands out camera file paths on insert. Native graphics mode
 * makes drawn bitmaps encode and decode with real pixels, so assertShows can check colours. crop
 * acts as the crop screen by returning the picked picture scaled down as its result.
 */
package com.jalrarix.decoration;

import static com.jalrarix.decoration.MeTabTest.assertShows;
import static com.jalrarix.decoration.MeTabTest.backTo;
import static com.jalrarix.decoration.MeTabTest.text;
import static com.jalrarix.decoration.MeTabTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;

import com.jalrarix.decoration.activity.MainActivity;
import com.jalrarix.decoration.activity.user.PersonalInfoChangeActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Profile: avatar from the album or the camera, nickname, password. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest {
	/**
	 * One provider per test instance. Its paths list is both the index the app queries and the
	 * record of camera paths handed out.
	 */
	private final Media media = new Media();

	@Before
	public void freshProcess() {
		// Reuses MeTabTest's reset for a clean app state, mounts external storage so pictures can
		// be written, and registers Media under the media authority that MediaStore URIs use.
		new MeTabTest().freshProcess();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowContentResolver.registerProviderInternal("media", media);
	}

	/** Logged in as the seeded user, the me tab's header opens the profile. */
	private static Activity profile(MainActivity main) {
		AppDriver.click(main, R.id.self_page);
		AppDriver.click(main, R.id.user_layout);
		Activity profile = AppDriver.next(main);
		assertTrue(profile instanceof PersonalInfoChangeActivity);
		return profile;
	}

	@Test
	public void avatarFromTheAlbumAndANewNameShowOnTheMeTab() throws Exception {
		// Two pictures in two folders, so the folder grid shows 2 entries.
		media.put("Screenshots/shot.png", Color.BLUE);
		media.put("Camera/red.jpg", Color.RED);
		MainActivity main = AppDriver.launchMain("13800138000");
		Activity profile = profile(main);
		assertEquals("用户8000", text(profile, R.id.personal_info_nickname_txt));

		AppDriver.click(profile, R.id.personal_info_avatar_layout);
		AppDriver.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_album));
		Activity folders = AppDriver.next(profile);
		GridView grid = (GridView) folders.findViewById(R.id.gridview);
		assertEquals(2, grid.getAdapter().getCount());
		// Items are clicked by position with a null view; the folder at position 1 leads to the
		// red picture.
		grid.performItemClick(null, 1, 1);
		Activity album = AppDriver.next(folders);
		GridView photos = (GridView) album.findViewById(R.id.gv_photo);
		photos.performItemClick(null, 0, 0);
		// the back button drops the pick, as the back key does
		AppDriver.click(album, R.id.back_btn);
		// The album screen finishes without returning the pick, so the folder is opened again and
		// the photo chosen anew before btn_positive confirms it.
		assertTrue(album.isFinishing());
		grid.performItemClick(null, 1, 1);
		album = AppDriver.next(folders);
		photos = (GridView) album.findViewById(R.id.gv_photo);
		photos.performItemClick(null, 0, 0);
		AppDriver.click(album, R.id.btn_positive);
		backTo(album, folders);
		backTo(folders, profile);
		// The crop result starts the upload. The success toast and red pixels on the arrow view
		// show the new avatar.
		crop(profile);
		assertEquals("修改成功", AppDriver.toast());
		assertShows(profile, R.id.personal_info_avatar_arrow, Color.RED);

		AppDriver.click(profile, R.id.personal_info_nickname_layout);
		Activity nick = AppDriver.next(profile);
		type(nick, R.id.modify_nickname_edit, "装修达人");
		AppDriver.click(nick, R.id.text_area_id);
		assertEquals("修改成功", AppDriver.toast());
		assertTrue(nick.isFinishing());
		// Resuming the profile re-reads it, so the changed name shows.
		MeTabTest.resume(profile);
		assertEquals("装修达人", text(profile, R.id.personal_info_nickname_txt));
		AppDriver.click(profile, R.id.text_area_id);
		backTo(profile, main);
		assertEquals("装修达人", text(main, R.id.user_name_tv));
		assertShows(main, R.id.avatar_img, Color.RED);

		// freshProcess resets the app state and launchMain(null) logs no one in, so the name and
		// avatar on the me tab must come from what was saved earlier.
		freshProcess();
		MainActivity again = AppDriver.launchMain(null);
		AppDriver.click(again, R.id.self_page);
		assertEquals("装修达人", text(again, R.id.user_name_tv));
		assertShows(again, R.id.avatar_img, Color.RED);
	}

	@Test
	public void avatarFromTheCamera() throws Exception {
		MainActivity main = AppDriver.launchMain("13800138000");
		Activity profile = profile(main);
		AppDriver.click(profile, R.id.personal_info_avatar_layout);
		AppDriver.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_take_pic));
		// The app's insert into Media gave the camera its output file. With no pictures put, that
		// is the single path IMG_1.jpg, and the test draws green there as a camera would.
		Intent camera = shadowOf(profile).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// the camera saves its photo at the picture the app asked the media index for
		assertEquals(1, media.paths.size());
		Media.draw(new File(media.paths.get(0)), Color.GREEN);
		shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, null);
		crop(profile);
		assertShows(profile, R.id.personal_info_avatar_arrow, Color.GREEN);
	}

	@Test
	public void nicknameAndPasswordChecksAndTheNewPasswordLogsIn() {
		MainActivity main = AppDriver.launchMain("13800138000");
		Activity profile = profile(main);
		AppDriver.click(profile, R.id.personal_info_nickname_layout);
		Activity nick = AppDriver.next(profile);
		assertEquals("用户8000", text(nick, R.id.modify_nickname_edit));
		// An empty name is refused. Typing a name containing a space shows a toast straight away,
		// and the field ends up without the space.
		type(nick, R.id.modify_nickname_edit, "");
		AppDriver.click(nick, R.id.text_area_id);
		assertEquals("请输入昵称", AppDriver.toast());
		type(nick, R.id.modify_nickname_edit, "小 王");
		assertEquals("输入不能为空", AppDriver.toast());
		assertEquals("小王", text(nick, R.id.modify_nickname_edit));

		AppDriver.click(profile, R.id.personal_info_pwd_layout);
		Activity pwd = AppDriver.next(profile);
		// Each try is old password, new password and the expected toast. Both passwords must be
		// 6-16 characters, with the old one checked first; a wrong old password is then rejected,
		// and the last pair succeeds and closes the screen.
		String[][] tries = { { "12345", "654321", "请输入6-16位旧密码" }, { "123456", "65432", "请输入6-16位新密码" },
				{ "000000", "654321", "原密码错误" }, { "123456", "654321", "修改成功" } };
		for (String[] t : tries) {
			type(pwd, R.id.modify_old_pwd, t[0]);
			type(pwd, R.id.modify_new_pwd, t[1]);
			AppDriver.click(pwd, R.id.text_area_id);
			assertEquals(t[2], AppDriver.toast());
		}
		assertTrue(pwd.isFinishing());

		AppDriver.click(profile, R.id.back_btn);
		// Cell 5 of the me grid opens the screen where logout happens. The login screen then keeps
		// the phone number, and only the new password logs in.
		Activity more = AppDriver.next(MeTabTest.tap((GridView) main.findViewById(R.id.mine_gridview), 5));
		MeTabTest.logout(more);
		backTo(more, main);
		Activity login = AccountTest.loginScreen(main);
		assertEquals("13800138000", text(login, R.id.login_phone));
		AccountTest.login(login, "13800138000", "123456");
		assertEquals("手机号或密码错误", AppDriver.toast());
		AccountTest.login(login, "13800138000", "654321");
		assertEquals("登录成功", AppDriver.toast());
	}

	/** The crop screen returns the picked picture cut to 230×230. */
	private static void crop(Activity profile) throws Exception {
		// The crop intent's data is the picked file. It is decoded, scaled to 230 by 230 without
		// filtering and returned as the data extra, and the method then waits for the upload's
		// success toast.
		Intent crop = shadowOf(profile).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Bitmap picked;
		try (FileInputStream in = new FileInputStream(crop.getData().getPath())) {
			picked = BitmapFactory.decodeStream(in);
		}
		shadowOf(profile).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createScaledBitmap(picked, 230, 230, false)));
		AppDriver.waitFor(() -> AppDriver.toast().equals("修改成功"));
	}

	/** The phone's media index (MediaStore) over the picture files the test puts on its storage. */
	static final class Media extends ContentProvider {
		/**
		 * Index i holds the picture whose _ID is i + 1, so the order of put and insert calls fixes
		 * the ids.
		 */
		final List<String> paths = new ArrayList<String>();

		void put(String name, int color) throws Exception {
			File file = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name);
			draw(file, color);
			paths.add(file.getPath());
		}

		static void draw(File file, int color) throws Exception {
			file.getParentFile().mkdirs();
			Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
			bitmap.eraseColor(color);
			try (FileOutputStream out = new FileOutputStream(file)) {
				// PNG for names ending in .png, JPEG at quality 90 otherwise; every picture is 400
				// by 300 in one flat colour.
				bitmap.compress(file.getName().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
			}
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(columns);
			// Thumbnail URIs always get an empty cursor.
			for (int i = 0; i < paths.size() && !uri.getPath().contains("thumbnails"); i++) {
				// A URI ending in a number asks for one picture: for an id of 2, only index 1
				// passes.
				if (uri.getLastPathSegment().matches("\\d+") && ContentUris.parseId(uri) != i + 1) {
					continue;
				}
				File f = new File(paths.get(i));
				Object[] row = new Object[columns.length];
				for (int c = 0; c < columns.length; c++) {
					// _ID and DATA get the id and the path. Every other requested column gets the
					// parent folder's name, such as Camera for DCIM/Camera/red.jpg.
					row[c] = columns[c].equals(MediaStore.Images.Media._ID) ? String.valueOf(i + 1)
							: columns[c].equals(MediaStore.Images.Media.DATA) ? f.getPath() : f.getParentFile().getName();
				}
				cursor.addRow(row);
			}
			return cursor;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// No file is written here; the test draws it later. With two paths held, the next is
			// IMG_3.jpg and the returned URI ends in 3, matching the i + 1 rule in query.
			File file = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/IMG_" + (paths.size() + 1) + ".jpg");
			paths.add(file.getPath());
			return ContentUris.withAppendedId(uri, paths.size());
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
