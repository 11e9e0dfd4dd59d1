/*
 * Plants an outdated GetSex.json where the app keeps its dictionaries and runs the dictionary
 * check against Config.URLDIC. It then expects that file to come back equal to the copy shipped in
 * the assets.
 */
package com.norravel.util;

import static com.norravel.ants_second.TestAntsApplication.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.norravel.config.Config;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdateDictionaryTest {
	/** Only the dictionary whose MD5 differs from the server's index is downloaded again and replaced. */
	@Test
	public void aDictionaryThatDiffersFromTheIndexIsReplaced() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		File sex = new File(app.getFilesDir(), Config.PATH_JSON + "GetSex.json");
		sex.getParentFile().mkdirs();
		Files.write(sex.toPath(), "[{\"Id\":\"1\",\"Name\":\"旧\"}]".getBytes(StandardCharsets.UTF_8));
		// The progress callback may run on another thread, so a copy-on-write list lets the
		// waiting test thread read the adds.
		List<int[]> loaded = new CopyOnWriteArrayList<int[]>();
		new UpdateDictionary((finish, total) -> loaded.add(new int[] { finish, total }), app).check(Config.URLDIC);
		waitFor(() -> !loaded.isEmpty(), 20000);
		// The first report is expected as one finished of one to replace, as only GetSex.json
		// differs.
		assertArrayEquals(new int[] { 1, 1 }, loaded.get(0));
		try (InputStream asset = app.getAssets().open("GetSex.json")) {
			String shipped = new String(asset.readAllBytes(), StandardCharsets.UTF_8);
			assertEquals(shipped, StreamTool.readSDFile("GetSex.json"));
		}
	}
}
