/*
 * Build step (run by Maven as `java tools/AaptBuild.java <archive> <folder> ...`): unpacks each archive into
 * its folder (the PullToRefresh apklib's src and res, androidx.test monitor's classes.jar,
 * androidx.core's classes.jar and its classes, FileProvider's, into target/classes), then builds the resource table with aapt, keeping the ids that the given R.java holds. It writes target/res-public/values/public.xml for each
 * resource that the res folders define and R.java lists, and ids.xml for each id of R.java, then runs aapt,
 * which writes PullToRefresh's R, and writes Robolectric's test_config.properties.
 */
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class AaptBuild {
	/**
	 * Arguments come in archive/folder pairs, and args[1], the first pair's folder, must hold the
	 * PullToRefresh apklib, because its res subfolder is used below.
	 */
	public static void main(String[] args) throws Exception {
		Path top = Path.of("").toAbsolutePath();
		for (int i = 0; i < args.length; i += 2)
			try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(Path.of(args[i])))) {
				// Parent folders are created before each file is copied, since an archive may list
				// a file before its folder, and REPLACE_EXISTING lets a rerun overwrite earlier
				// output.
				for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
					Path to = Path.of(args[i + 1], e.getName());
					Files.createDirectories(e.isDirectory() ? to : to.getParent());
					if (!e.isDirectory()) Files.copy(zip, to, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		String ptrRes = Path.of(args[1], "res").toString();
		Map<String, Map<String, String>> r = new TreeMap<>();
		String type = null;
		// Each class header sets the current resource type, and each int constant is stored under
		// that type as lowercase hex without 0x; for example, "int app_name = 2131099648;" inside
		// class string becomes string, app_name, 7f060000.
		Matcher m = Pattern.compile("class (\\w+) \\{|int (\\w+) = (\\d+);").matcher(
				Files.readString(top.resolve("src/main/java/com/norravel/ants_second/R.java")));
		while (m.find()) {
			if (m.group(1) != null) type = m.group(1);
			else r.computeIfAbsent(type, k -> new TreeMap<>()).put(m.group(2), Integer.toHexString(Integer.parseInt(m.group(3))));
		}
		// Keys are "type/name", sorted, so the same resource defined in several qualifier folders
		// appears once.
		Set<String> defined = new TreeSet<>();
		Pattern value = Pattern.compile("<(string-array|integer-array|string|color|dimen|style|attr|item|integer|bool|array)\\b[^>]*?name=\"([^\":]+)\"[^>]*>");
		for (String res : List.of("src/main/res", ptrRes)) {
			File[] dirs = new File(res).listFiles();
			if (dirs == null) continue;
			for (File dir : dirs) {
				// The kind is the folder name before its first dash, so drawable-hdpi gives
				// drawable and values-v21 gives values.
				String kind = dir.getName().split("-")[0];
				for (File f : Objects.requireNonNull(dir.listFiles())) {
					if (!kind.equals("values")) {
						// A file resource is named by its file name up to the first dot, so
						// bg.9.png gives drawable/bg.
						defined.add(kind + "/" + f.getName().split("\\.")[0]);
						continue;
					}
					Matcher v = value.matcher(Files.readString(f.toPath()));
					while (v.find()) {
						String t = v.group(1);
						// Both string-array and integer-array tags belong to the array type.
						if (t.endsWith("-array")) t = "array";
						// An item counts only when it has a type attribute, so <item type="id"
						// name="x"/> gives id/x, while style and array items without one are
						// skipped.
						if (t.equals("item")) {
							Matcher it = Pattern.compile("type=\"(\\w+)\"").matcher(v.group());
							if (!it.find()) continue;
							t = it.group(1);
						}
						defined.add(t + "/" + v.group(2));
					}
				}
			}
		}
		StringBuilder pub = new StringBuilder("<resources>\n"), ids = new StringBuilder("<resources>\n");
		for (String d : defined) {
			String t = d.substring(0, d.indexOf('/')), name = d.substring(t.length() + 1);
			// R.java field names use underscores where resource names use dots, so Theme.App is
			// looked up as Theme_App while public.xml keeps the dotted name.
			String id = r.getOrDefault(t, Map.of()).get(name.replace('.', '_'));
			// Ids are left out here because the next loop declares every id of R.java, whether or
			// not a res folder defines it.
			if (id != null && !t.equals("id"))
				pub.append("\t<public type=\"").append(t).append("\" name=\"").append(name).append("\" id=\"0x").append(id).append("\"/>\n");
		}
		// Each id gets an ids.xml item so that aapt knows it exists, plus a public entry that
		// fixes its number.
		for (Map.Entry<String, String> e : r.getOrDefault("id", Map.of()).entrySet()) {
			ids.append("\t<item type=\"id\" name=\"").append(e.getKey()).append("\"/>\n");
			pub.append("\t<public type=\"id\" name=\"").append(e.getKey()).append("\" id=\"0x").append(e.getValue()).append("\"/>\n");
		}
		Path values = top.resolve("target/res-public/values");
		Files.createDirectories(values);
		Files.writeString(values.resolve("public.xml"), pub.append("</resources>\n"));
		Files.writeString(values.resolve("ids.xml"), ids.append("</resources>\n"));
		Path gen = top.resolve("target/generated-sources/r");
		Files.createDirectories(gen);
		Files.createDirectories(top.resolve("src/main/assets"));
		String apk = top.resolve("target/resources.ap_").toString();
		// The -S folders are searched in the order given, and --auto-add-overlay lets later
		// folders add resources that earlier ones lack.
		Process p = new ProcessBuilder("aapt", "package", "-f", "-m", "--auto-add-overlay",
				"--custom-package", "com.handmark.pulltorefresh.library", "-J", gen.toString(),
				"-M", "src/main/AndroidManifest.xml", "-S", "src/main/res", "-S", "target/res-public", "-S", ptrRes,
				"-A", "src/main/assets", "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", apk)
				.inheritIO().start();
		// A failing aapt ends the build with status 1 before the test config is written.
		if (p.waitFor() != 0) System.exit(1);
		Path config = top.resolve("target/test-classes/com/android/tools");
		Files.createDirectories(config);
		// Robolectric reads this file from the test classpath under com/android/tools, so every
		// path in it is absolute.
		Files.writeString(config.resolve("test_config.properties"), "android_resource_apk=" + apk
				+ "\nandroid_merged_manifest=" + top.resolve("src/main/AndroidManifest.xml")
				+ "\nandroid_merged_assets=" + top.resolve("src/main/assets") + "\n");
	}
}
