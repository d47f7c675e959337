/*
 * Drives UpdateChecker through a local HTTP host. serve writes an update file and a small apk into
 * a temporary folder and starts the host. sign sets the installed and archive signatures, and
 * startOnOlderAndroid runs the app on SDK 23 and waits for the download. The tests cover no prompt
 * for version 1 or an unreachable host, the install dialog and intent when signatures match, and
 * deletion when they differ.
 */
package com.dorremex.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.dorremex.R;
import com.dorremex.stubs.UpdateHost;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-mdpi")
public class UpdateCheckerTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private UpdateHost host ;
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Where the checker is expected to save the download; the tests read, sign and check this
	 * path.
	 */
	private final File apk = new File(context.getFilesDir(), "com.dorremex.apk");

	@After
	public void stopHostAndRestoreSdk() {
		if(host != null){
			host.stop();
		}
		// SDK_INT is static and startOnOlderAndroid lowers it, so it is set back to 35 before the
		// next test.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
	}

	private void serve(int versionCode) throws Exception {
		// Only version_code varies between tests. The details are separated by semicolons, which
		// the dialog shows as line breaks.
		Files.write(new File(folder.getRoot(), "tvupdate.json").toPath(), ("{\"version_code\":\"" + versionCode
				+ "\",\"version_name\":\"9\",\"apk_url\":\"http://tool.updates.example/new.apk\",\"details\":\"A;B;C\"}")
				.getBytes(StandardCharsets.UTF_8));
		Files.write(new File(folder.getRoot(), "new.apk").toPath(), "apk".getBytes(StandardCharsets.UTF_8));
		// The host points the JVM's HTTP proxy at itself, so apk_url is answered from this folder
		// by its path, /new.apk.
		host = new UpdateHost(folder.getRoot());
	}

	// Installed and archive signatures, as Robolectric's package manager gives none of its own.
	private void sign(String archiveSignature) {
		PackageManager pm = context.getPackageManager();
		shadowOf(pm).getInternalMutablePackageInfo("com.dorremex").signatures = new Signature[]{new Signature("0102")};
		PackageInfo archive = new PackageInfo();
		archive.packageName = "com.dorremex";
		archive.signatures = new Signature[]{new Signature(archiveSignature)};
		shadowOf(pm).setPackageArchiveInfo(apk.getAbsolutePath(), archive);
	}

	// Starts the app on Android 6 and waits for its download thread and then its messages.
	private MainActivity startOnOlderAndroid() throws Exception {
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 23);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		for(Thread thread : Thread.getAllStackTraces().keySet()){
			if(thread.getClass().getSimpleName().equals("DownloadThread")){
				// Waits up to 10 s for each thread whose class is named DownloadThread, so the apk
				// is on disk before the messages it posted are run.
				thread.join(10000);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		return activity ;
	}

	@Test
	public void nothingShowsForSameVersionOrUnreachableHost() throws Exception {
		serve(1);
		new UpdateChecker(context).checkUpdate();
		// Version 1 brings no toast, whereas version 2 in the tests below starts a download.
		assertNull(ShadowToast.getTextOfLatestToast());
		host.stop();
		host = null ;
		// With the host stopped, the proxy points at a closed port, so the request fails and still
		// nothing is shown.
		new UpdateChecker(context).checkUpdate();
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void olderAndroidDownloadsApkAndDialogInstallsIt() throws Exception {
		serve(2);
		sign("0102");
		MainActivity activity = startOnOlderAndroid();
		assertArrayEquals("apk".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(apk.toPath()));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("A\nB\nC", ((TextView)dialog.findViewById(R.id.update_detail)).getText().toString());
		dialog.findViewById(R.id.update_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.fromFile(apk).toString(), intent.getData().toString());
		// On SDK 23 the install intent views a plain file Uri with the package-archive MIME type.
		assertEquals("application/vnd.android.package-archive", intent.getType());
	}

	@Test
	public void olderAndroidDeletesApkWithOtherSignaturesAndShowsNoDialog() throws Exception {
		serve(2);
		sign("0304");
		startOnOlderAndroid();
		// An archive signature other than the installed one gets the downloaded file deleted, and
		// no dialog is shown.
		assertFalse(apk.exists());
		assertNull(ShadowDialog.getLatestDialog());
	}
}
