/*
 * Drives AsadoActivity through onRecvMessage with AM_* codes, then checks what a user would see
 * and what comes back. Message and nickname boxes must reply to the view as {1, tag, answer}, and
 * the loading dialog must open and close. Facebook posts must reach AsyncFacebookRunner. The share
 * list on the result screen must send to Facebook, start a tweet intent, or send a mail with an
 * image stored through MediaProvider. AsyncFacebookRunner's request list is static and only grows,
 * so each test notes its size first and reads only entries added after it. AndroidShowDialog is
 * installed for the whole class, so every dialog here is built by Android's own code path.
 */
package com.jalladex.asado;

import static com.jalladex.asado.AsadoHost.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.Facebook;
import com.facebook.android.SessionStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The activity's messages (AM_*), the Facebook posts and the share list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = MessagesTest.AndroidShowDialog.class)
public class MessagesTest {
	/**
	 * Robolectric's showDialog prepares a dialog only when it makes it, and before its views
	 * exist; this runs Android's own, which makes the views first and prepares at every show.
	 */
	@Implements(Activity.class)
	public static class AndroidShowDialog extends ShadowActivity {
		/**
		 * Robolectric fills this with the Activity the shadow stands for; the direct call below
		 * needs it as the receiver.
		 */
		@RealObject private Activity m_realActivity;

		@Implementation
		@Override
		protected boolean showDialog(int id, Bundle args) {
			// The @Direct accessor calls Activity's own showDialog past this shadow; calling
			// m_realActivity.showDialog instead would come back into this method and recurse.
			return reflector(ActivityDialogs.class, m_realActivity).showDialog(id, args);
		}

		@ForType(Activity.class)
		interface ActivityDialogs {
			@Direct boolean showDialog(int id, Bundle args);
		}
	}

	private static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * With the SessionStore and Facebook classes shown here, this is true only when the
	 * facebook-session preferences hold a token whose expiry is 0 or still ahead.
	 */
	private static boolean sessionKept() {
		return SessionStore.restore(new Facebook("test"), context());
	}

	@Test
	public void messageBoxesAnswerWithTheButton() throws Exception {
		AsadoHost host = new AsadoHost(false);
		// Each row is {box style, button pressed, expected answer}; a button of 0 means the dialog
		// is cancelled instead, and only the Yes/No/Cancel box is tried that way, answering 2.
		int[][] cases = {
			{ AsadoActivity.MB_OK, AlertDialog.BUTTON_POSITIVE, 0 },
			{ AsadoActivity.MB_YESNO, AlertDialog.BUTTON_POSITIVE, 0 },
			{ AsadoActivity.MB_YESNO, AlertDialog.BUTTON_NEGATIVE, 1 },
			{ AsadoActivity.MB_YESNOCANCEL, AlertDialog.BUTTON_POSITIVE, 0 },
			{ AsadoActivity.MB_YESNOCANCEL, AlertDialog.BUTTON_NEGATIVE, 1 },
			{ AsadoActivity.MB_YESNOCANCEL, 0, 2 },
		};
		for (int i = 0; i < cases.length; i++) {
			// The wParam 40 + i is a tag the reply must carry back, so a reply left over from an
			// earlier row fails the check.
			host.m_activity.onRecvMessage(AsadoActivity.AM_MSGBOX, cases[i][0], 40 + i, "Question " + i);
			waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing());
			AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("Question " + i, ((TextView) dlg.findViewById(android.R.id.message)).getText().toString());
			// An OK box must not show a negative button.
			if (cases[i][0] == AsadoActivity.MB_OK) assertFalse(dlg.getButton(AlertDialog.BUTTON_NEGATIVE).isShown());
			if (cases[i][1] == 0) dlg.cancel();
			else dlg.getButton(cases[i][1]).performClick();
			waitUntil(() -> !dlg.isShowing());
			// Traced for i = 2: a Yes/No box answered with the negative button must reply {1, 42,
			// 1}; for i = 5 the cancelled box replies {1, 45, 2}.
			assertArrayEquals(new int[] { 1, 40 + i, cases[i][2] }, host.m_view.GetMessage(1000));
		}
	}

	@Test
	public void nicknameBoxGivesWhatWasTyped() throws Exception {
		AsadoHost host = new AsadoHost(false);
		// The view's thread reads the nickname as soon as the reply reaches it.
		Object[] param = new Object[1];
		// This view records getParam() at the moment the reply is posted, before the view's thread
		// can take it, so the test sees exactly what the activity had ready.
		AsadoView view = new AsadoView(host.m_activity) {
			@Override
			public void PostMessage(int nMsg, int wParam, int lParam) {
				param[0] = host.m_activity.getParam();
				super.PostMessage(nMsg, wParam, lParam);
			}
		};
		// The activity's private m_view is swapped by reflection so its reply goes to the
		// capturing view above and not to the host's.
		Field field = AsadoActivity.class.getDeclaredField("m_view");
		field.setAccessible(true);
		field.set(host.m_activity, view);
		// The empty name checks that an empty box is passed on as an empty string, which
		// assertEquals tells apart from null.
		for (String strName : new String[] { "Pepe", "" }) {
			// Tag 9 must come back as {1, 9, 0}; this message needs no text argument.
			host.m_activity.onRecvMessage(AsadoActivity.AM_INPUT_TEXT, 0, 9, null);
			waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing());
			AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
			((EditText) dlg.findViewById(AsadoActivity.VIEW_ID_NAMEBOX)).setText(strName);
			dlg.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			waitUntil(() -> !dlg.isShowing());
			assertArrayEquals(new int[] { 1, 9, 0 }, view.GetMessage(1000));
			assertEquals(strName, param[0]);
		}
	}

	@Test
	public void loadingShowsUntilHidden() throws Exception {
		AsadoHost host = new AsadoHost(false);
		// No waiting in this test: the dialog must be showing as soon as onRecvMessage returns,
		// and gone as soon as the AM_HIDE_LOADING call returns.
		host.m_activity.onRecvMessage(AsadoActivity.AM_SHOW_LOADING, 0, 0, "Loading...");
		Dialog dlg = ShadowDialog.getLatestDialog();
		assertTrue(dlg instanceof ProgressDialog && dlg.isShowing());
		host.m_activity.onRecvMessage(AsadoActivity.AM_HIDE_LOADING, 0, 0, null);
		assertFalse(dlg.isShowing());
	}

	@Test
	public void postsSignInFirstAndSignOutAfter() throws Exception {
		AsadoHost host = new AsadoHost(false);
		// getRequests returns a copy, so this snapshot stays fixed while later posts are added.
		List<AsyncFacebookRunner.Request> before = AsyncFacebookRunner.getRequests();
		// wParam carries the score, 1250, which must appear in the posted message text.
		host.m_activity.onRecvMessage(AsadoActivity.AM_FB_POST_MSG, 1250, 0, null);
		waitUntil(() -> AsyncFacebookRunner.getRequests().size() == before.size() + 1);
		AsyncFacebookRunner.Request post = AsyncFacebookRunner.getRequests().get(before.size());
		assertEquals("me/feed", post.getPath());
		assertEquals("POST", post.getMethod());
		assertEquals("i just got a score of 1250 on aquatic sling!", post.getParams().getString("message"));
		// After posting, the app must empty the facebook-session preferences, so a later restore
		// finds no session.
		waitUntil(() -> context().getSharedPreferences("facebook-session", 0).getAll().isEmpty());
		assertFalse(sessionKept());

		byte[] byImage = { 1, 2, 3 };
		// The image bytes go in as the message's object and must arrive unchanged as the picture
		// parameter.
		host.m_activity.onRecvMessage(AsadoActivity.AM_FB_POST_IMG, 0, 0, byImage);
		waitUntil(() -> AsyncFacebookRunner.getRequests().size() == before.size() + 2);
		post = AsyncFacebookRunner.getRequests().get(before.size() + 1);
		// The image goes out with no graph path, named by a method parameter instead.
		assertNull(post.getPath());
		assertEquals("photos.upload", post.getParams().getString("method"));
		assertArrayEquals(byImage, post.getParams().getByteArray("picture"));
	}

	@Test
	public void clickWithAKeptSessionOnlySignsOut() throws Exception {
		Facebook facebook = new Facebook("test");
		// Expiry stays 0, which Facebook.isSessionValid treats as never expiring, so the saved
		// session counts as kept.
		facebook.setAccessToken("kept");
		SessionStore.save(facebook, context());
		AsadoHost host = new AsadoHost(false);
		int nPosts = AsyncFacebookRunner.getRequests().size();
		host.m_activity.onRecvMessage(AsadoActivity.AM_FB_POST_MSG, 1250, 0, null);
		// With a session already kept, the click must clear it and add no request.
		waitUntil(() -> !sessionKept());
		// The pause gives a wrongly made post time to reach the request list; without it the count
		// below could match only because the post had not yet run.
		Thread.sleep(200);
		assertEquals(nPosts, AsyncFacebookRunner.getRequests().size());
	}

	@Test
	public void volumeKeysChangeTheMusicVolume() throws Exception {
		AsadoHost host = new AsadoHost(false);
		AudioManager audio = (AudioManager) context().getSystemService(Context.AUDIO_SERVICE);
		// Starts at 5 so one up gives 6 and two downs then give 4, each key moving the music
		// stream by exactly one step.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		host.key(KeyEvent.KEYCODE_VOLUME_UP);
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		host.key(KeyEvent.KEYCODE_VOLUME_DOWN);
		host.key(KeyEvent.KEYCODE_VOLUME_DOWN);
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	/** The host's media store: each image is a file of the app's cache. */
	public static class MediaProvider extends ContentProvider {
		/**
		 * Counts inserts, so the first image gets id 1, which the share test expects in its URI.
		 */
		private int m_nImages;

		private File file(Uri uri) {
			return new File(getContext().getCacheDir(), "media" + uri.getLastPathSegment());
		}

		@Override public boolean onCreate() { return true; }
		/**
		 * Ignores the values and returns the URI with the next id appended.
		 */
		@Override public Uri insert(Uri uri, ContentValues values) { return ContentUris.withAppendedId(uri, ++m_nImages); }
		@Override public ParcelFileDescriptor openFile(Uri uri, String strMode) throws FileNotFoundException {
			return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(strMode));
		}
		/**
		 * Reports one row updated without storing anything.
		 */
		@Override public int update(Uri uri, ContentValues values, String strWhere, String[] args) { return 1; }
		/**
		 * Deletes the backing file and returns 1 only if it existed and was removed.
		 */
		@Override public int delete(Uri uri, String strWhere, String[] args) { return file(uri).delete() ? 1 : 0; }
		@Override public Cursor query(Uri uri, String[] cols, String strWhere, String[] args, String strOrder) { return null; }
		@Override public String getType(Uri uri) { return "image/jpeg"; }
	}

	/**
	 * The null check is there because no alert dialog may exist yet when the share button is first
	 * tapped.
	 */
	private static AlertDialog openShareList(AsadoHost host) throws InterruptedException {
		host.tap(SHARE_X, SHARE_Y);
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void shareListSharesTheScreen() throws Exception {
		MediaProvider media = Robolectric.setupContentProvider(MediaProvider.class, "media");
		AsadoHost host = new AsadoHost();
		// The share button is tapped only after the result screen is reached.
		host.tap(320, calcY());
		waitUntil(() -> host.screen() == RESULT);

		AlertDialog dlg = openShareList(host);
		assertEquals("Select your sharing SNS.", shadowOf(dlg).getTitle().toString());
		int nPosts = AsyncFacebookRunner.getRequests().size();
		shadowOf(dlg).clickOnItem(0);
		waitUntil(() -> AsyncFacebookRunner.getRequests().size() > nPosts);
		byte[] byPng = AsyncFacebookRunner.getRequests().get(nPosts).getParams().getByteArray("picture");
		// Bytes 1 to 3 of any PNG file are the letters PNG, so this checks item 0 posted an
		// encoded PNG of the screen.
		assertEquals("PNG", new String(byPng, 1, 3));

		// Item 1 must start a VIEW intent on a tweet URL.
		shadowOf(openShareList(host)).clickOnItem(1);
		Intent tweet = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, tweet.getAction());
		assertTrue(tweet.getDataString().startsWith("https://twitter.com/intent/tweet?"));

		// Item 2 must send the screen as a mail attachment saved through MediaProvider.
		shadowOf(openShareList(host)).clickOnItem(2);
		Intent mail = shadowOf(host.m_activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		Uri image = mail.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content://media/external/images/media/1", image.toString());
		// A non-empty media1 file shows the image was written through openFile, not just inserted.
		assertTrue(new File(context().getCacheDir(), "media1").length() > 0);

		dlg = openShareList(host);
		// The negative button closes the list without sharing.
		dlg.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		waitUntil(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing());
		host.close();
	}
}
