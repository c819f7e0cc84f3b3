/*
 * A command-line build helper with three steps that share folders and stamp files: sources writes
 * compiler argument files, explode unpacks AARs and can merge their jars, and aapt builds the
 * resource package and R classes. main passes the first argument's command to one of these. aapt
 * may first call explode and mergeManifest, then sends every res folder through normalized into a
 * cached rewritten copy, runs aapt once, and patches its R.java with addNavigationAliases and
 * writeLibraryRs. Each costly step is skipped when its stamp holds the same key or command text
 * and no input is newer, so a repeated run only redoes what changed.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Small build helper for an Android app built with Maven and no Android SDK.
 * Pure JDK, run as a single-file source program: java tools/AndroidBuild.java COMMAND ...
 *
 *  explode AAR_FILES_DIR UNPACK_DIR [CLASSES_OUT]
 *      Unzips every *.aar of AAR_FILES_DIR into UNPACK_DIR/NAME/ (skipped when up to date) and,
 *      if CLASSES_OUT is given, merges each AAR's classes.jar and libs/*.jar into CLASSES_OUT.
 *      Duplicate classes with different bytes are reported (a sign of a version clash).
 *
 *  aapt key=value...
 *      aapt=PATH (default aapt)  framework=APK/JAR  manifest=FILE  res=DIR[:DIR..]  assets=DIR
 *      aars=UNPACK_DIR [aarFiles=DIR: explode these *.aar into UNPACK_DIR first]  gen=DIR  apk=FILE  package=R_PACKAGE (optional, --custom-package)
 *      mergerClasspath=FILE mergedManifest=OUT [applicationId=ID] (optional: merge library manifests first,
 *      with com.android.tools.build:manifest-merger whose class path FILE lists)
 *      testConfig=FILE (optional; writes com/android/tools/test_config.properties)
 *      libR=rtxt|full (default rtxt: library R classes from each AAR's R.txt; full: aapt --extra-packages)
 *      minSdk=N targetSdk=N (optional)  dropAttrs=a,b (optional; android:NAME attributes to strip
 *      from library resources that the framework does not know)
 *      Runs `aapt package` over the app's res and every AAR's res, writing R.java for the app's
 *      package and --extra-packages for every library package that has resources, and the .ap_.
 *
 *  sources OUT_OF_BUILD_LIST KOTLIN_ARGFILE JAVA_ARGFILE SRC_DIR...
 *      Lists every .kt and .java file under the SRC_DIRs, less those named in OUT_OF_BUILD_LIST (paths
 *      relative to the project root, '#' comments), into argument files: all of them for kotlinc,
 *      the .java ones for javac.
 */
public class AndroidBuild {
    /**
     * explode and sources read their paths by position, so each needs its required arguments; aapt
     * takes every argument after the command as key=value through opts.
     */
    public static void main(String[] args) throws Exception {
        if (args.length == 0) { System.err.println("usage: explode|aapt ..."); System.exit(2); }
        switch (args[0]) {
            case "explode" -> explode(Path.of(args[1]), Path.of(args[2]), args.length > 3 ? Path.of(args[3]) : null);
            case "aapt" -> aapt(opts(args));
            case "sources" -> sources(Path.of(args[1]), Path.of(args[2]), Path.of(args[3]), Arrays.copyOfRange(args, 4, args.length));
            default -> { System.err.println("unknown command " + args[0]); System.exit(2); }
        }
    }

    /**
     * Splits each argument at its first '=' only, so a value may itself hold '=' (res=a=b gives
     * key res and value a=b); a repeated key overwrites the earlier value but keeps its position
     * in the LinkedHashMap. An argument without '=' stops the build.
     */
    static Map<String, String> opts(String[] args) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 1; i < args.length; i++) {
            int eq = args[i].indexOf('=');
            if (eq < 0) throw new IllegalArgumentException("expected key=value: " + args[i]);
            m.put(args[i].substring(0, eq), args[i].substring(eq + 1));
        }
        return m;
    }

    // ---------------------------------------------------------------- sources
    static void sources(Path list, Path ktArgs, Path javaArgs, String[] dirs) throws IOException {
        // Entries in the out-of-build list are relative to the list file's folder, which is taken
        // as the project root.
        Path root = list.toAbsolutePath().getParent();
        Set<String> out = new HashSet<>();
        if (Files.exists(list)) for (String l : Files.readAllLines(list)) {
            // Everything from the first '#' on is dropped, so a line may end in a comment; blank
            // lines add nothing.
            String t = l.replaceAll("#.*", "").trim();
            if (!t.isEmpty()) out.add(t);
        }
        List<String> kt = new ArrayList<>(), java = new ArrayList<>();
        int left = 0;
        for (String d : dirs) {
            Path dir = Path.of(d);
            if (!Files.isDirectory(dir)) continue;
            List<Path> files;
            // Sorting gives the argument files the same order on every run, whatever order the
            // file system walks in.
            try (Stream<Path> s = Files.walk(dir)) { files = s.filter(Files::isRegularFile).sorted().collect(Collectors.toList()); }
            for (Path f : files) {
                String n = f.getFileName().toString();
                if (!n.endsWith(".kt") && !n.endsWith(".java")) continue;
                // Normalizing and forcing '/' lets a Windows path match a forward-slash entry such
                // as src/main/Foo.kt.
                String rel = root.relativize(f.toAbsolutePath().normalize()).toString().replace(File.separatorChar, '/');
                if (out.contains(rel)) { left++; continue; }
                // Each path is put in double quotes with its backslashes doubled, so spaces and
                // Windows separators survive argument-file parsing.
                String q = "\"" + f.toAbsolutePath().toString().replace("\\", "\\\\") + "\"";
                // Java files go into both lists: kotlinc gets them to resolve Kotlin code's
                // references to Java declarations, while javac gets only the Java files.
                kt.add(q);
                if (n.endsWith(".java")) java.add(q);
            }
        }
        // Only the Kotlin argument file's folder is created; the Java argument file's folder must
        // already exist.
        Files.createDirectories(ktArgs.toAbsolutePath().getParent());
        Files.write(ktArgs, kt);
        Files.write(javaArgs, java);
        System.out.printf("[AndroidBuild] sources: %d in the build (%d Java), %d left out by %s%n", kt.size(), java.size(), left, list.getFileName());
    }

    // ---------------------------------------------------------------- explode
    static void explode(Path aarFiles, Path unpackDir, Path classesOut) throws IOException {
        Files.createDirectories(unpackDir);
        List<Path> aars;
        // Only the top level of the folder is listed; the name order fixes which jar is merged
        // last below.
        try (Stream<Path> s = Files.list(aarFiles)) {
            aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        Set<String> keep = new HashSet<>();
        for (Path aar : aars) {
            // The folder name is the file name less .aar, so core-1.9.0.aar unpacks to
            // UNPACK_DIR/core-1.9.0.
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            keep.add(name);
            Path dest = unpackDir.resolve(name);
            Path stamp = dest.resolve(".stamp");
            // The stamp text is size and modification time in milliseconds joined by ':'; a change
            // to either re-extracts the AAR, and the old folder is deleted first so entries that
            // were removed do not linger.
            String want = Files.size(aar) + ":" + Files.getLastModifiedTime(aar).toMillis();
            if (Files.exists(stamp) && Files.readString(stamp).equals(want)) continue;
            deleteTree(dest);
            // unzip closes the stream it is given, and the filter keeps every entry.
            unzip(Files.newInputStream(aar), dest, n -> true, null, null);
            // The stamp is written only after a complete extraction, so an interrupted one has no
            // stamp and is redone on the next run.
            Files.writeString(stamp, want);
        }
        // drop unpacked AARs that are no longer dependencies
        try (Stream<Path> s = Files.list(unpackDir)) {
            // A folder whose AAR is no longer in the list is deleted; plain files in UNPACK_DIR
            // are left alone.
            for (Path p : s.collect(Collectors.toList())) {
                if (Files.isDirectory(p) && !keep.contains(p.getFileName().toString())) deleteTree(p);
            }
        }
        if (classesOut == null) return;
        // The merged class folder has no stamp: it is rebuilt from nothing each time, so classes
        // of dropped AARs never remain.
        deleteTree(classesOut);
        Files.createDirectories(classesOut);
        Map<String, String> origin = new HashMap<>();
        Map<String, Long> crcs = new HashMap<>();
        List<String> clashes = new ArrayList<>();
        int jars = 0;
        for (Path aar : aars) {
            Path dir = unpackDir.resolve(aar.getFileName().toString().replaceAll("\\.aar$", ""));
            List<Path> jarsHere = new ArrayList<>();
            if (Files.exists(dir.resolve("classes.jar"))) jarsHere.add(dir.resolve("classes.jar"));
            if (Files.isDirectory(dir.resolve("libs"))) {
                try (Stream<Path> s = Files.list(dir.resolve("libs"))) {
                    s.filter(p -> p.toString().endsWith(".jar")).sorted().forEach(jarsHere::add);
                }
            }
            for (Path jar : jarsHere) {
                jars++;
                // A path relative to the unpack folder, such as core-1.9.0/classes.jar, names the
                // jar in clash messages.
                String src = unpackDir.relativize(jar).toString();
                try (InputStream in = Files.newInputStream(jar)) {
                    // No jar's META-INF/MANIFEST.MF or module-info.class is extracted, so none of
                    // their copies ends up in the merged folder.
                    unzip(in, classesOut,
                          n -> !n.equals("META-INF/MANIFEST.MF") && !n.endsWith("module-info.class"),
                          (n, crc) -> {
                              // Only .class entries are tracked. The CRC of the bytes just written
                              // is compared with the one recorded for the same name: an equal CRC
                              // is a harmless repeat, a different one a clash naming both jars.
                              if (!n.endsWith(".class")) return;
                              Long old = crcs.put(n, crc);
                              String was = origin.put(n, src);
                              // was is the jar that wrote the entry before this one; origin now
                              // points at this jar.
                              if (old != null && old.longValue() != crc) clashes.add(n + " (" + was + " vs " + src + ")");
                          }, null);
                }
            }
        }
        System.out.println("[AndroidBuild] " + aars.size() + " AARs, " + jars + " jars merged into " + classesOut
                + ", " + origin.size() + " classes");
        if (!clashes.isEmpty()) {
            System.out.println("[AndroidBuild] WARNING: " + clashes.size() + " classes differ between AARs, e.g.:");
            // At most ten clashes are printed, though the count covers all of them.
            clashes.stream().limit(10).forEach(c -> System.out.println("  " + c));
        }
    }

    /**
     * Told each written entry's name and the CRC32 of the bytes written for it.
     */
    interface EntrySeen { void seen(String name, long crc); }
    interface EntryFilter { boolean keep(String name); }

    /**
     * Writes each kept non-directory entry under dest, replacing any file already there, and
     * reports it to seen when seen is given; raw is closed when the ZipInputStream closes.
     */
    static void unzip(InputStream raw, Path dest, EntryFilter filter, EntrySeen seen, Map<String, byte[]> unused)
            throws IOException {
        try (ZipInputStream zin = new ZipInputStream(new BufferedInputStream(raw))) {
            ZipEntry e;
            // One 64 KiB buffer is reused for every entry.
            byte[] buf = new byte[1 << 16];
            while ((e = zin.getNextEntry()) != null) {
                String n = e.getName();
                if (e.isDirectory() || !filter.keep(n)) continue;
                // An entry whose normalized path leaves dest (such as ../x) aborts the whole
                // extraction with an IOException before anything is written for it.
                Path out = dest.resolve(n).normalize();
                if (!out.startsWith(dest.normalize())) throw new IOException("bad zip entry " + n);
                Files.createDirectories(out.getParent());
                CRC32 crc = new CRC32();
                try (OutputStream os = Files.newOutputStream(out)) {
                    int r;
                    // zin.read stops at the end of the current entry, so this loop copies exactly
                    // one entry and sums the CRC over the same bytes.
                    while ((r = zin.read(buf)) > 0) { os.write(buf, 0, r); crc.update(buf, 0, r); }
                }
                if (seen != null) seen.seen(n, crc.getValue());
            }
        }
    }

    /**
     * A missing path is a no-op. Reverse path order puts a/b/c before a/b before a, so every
     * folder is already empty when it is deleted.
     */
    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            for (Path q : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(q);
        }
    }

    // ---------------------------------------------------------------- aapt
    static final Pattern PKG = Pattern.compile("<manifest[^>]*?\\spackage\\s*=\\s*\"([^\"]+)\"", Pattern.DOTALL);

    /**
     * The lazy [^>]*? keeps the search inside the opening manifest tag; null when that tag has no
     * package attribute or the file has no manifest tag.
     */
    static String manifestPackage(Path manifest) throws IOException {
        Matcher m = PKG.matcher(Files.readString(manifest, StandardCharsets.UTF_8));
        return m.find() ? m.group(1) : null;
    }

    /**
     * True only when at least one regular file lies at any depth; a missing folder, or one with
     * only empty subfolders, counts as empty and is not passed to aapt.
     */
    static boolean hasFiles(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return false;
        try (Stream<Path> s = Files.walk(dir)) { return s.anyMatch(Files::isRegularFile); }
    }

    static void aapt(Map<String, String> o) throws Exception {
        String aapt = o.getOrDefault("aapt", "aapt");
        Path manifest = Path.of(o.get("manifest"));
        Path aars0 = Path.of(o.get("aars"));
        // Unpacking comes before anything lists the aars folder, so every library folder and its
        // .stamp exist; no classes are merged here.
        if (o.containsKey("aarFiles")) explode(Path.of(o.get("aarFiles")), aars0, null);
        // From here on the merged manifest replaces the app manifest for -M, the package lookup
        // and the test config.
        if (o.containsKey("mergerClasspath")) manifest = mergeManifest(o, manifest, aars0);
        Path gen = Path.of(o.get("gen"));
        Path apk = Path.of(o.get("apk"));
        Path aars = aars0;
        List<Path> appResSrc = new ArrayList<>();
        // res is split on the platform path separator (res=a:b on Unix gives two folders); blank
        // entries and folders without files are dropped.
        for (String r : o.getOrDefault("res", "").split(File.pathSeparator)) if (!r.isBlank() && hasFiles(Path.of(r))) appResSrc.add(Path.of(r));
        Set<String> drop = new LinkedHashSet<>();
        // Entries are trimmed and kept in the order given; the order feeds the normalization key.
        for (String d : o.getOrDefault("dropAttrs", "").split(",")) if (!d.isBlank()) drop.add(d.trim());

        List<Path> libRes = new ArrayList<>();
        Set<String> extra = new TreeSet<>();
        List<Path> libDirs;
        try (Stream<Path> s = Files.list(aars)) { libDirs = s.filter(Files::isDirectory).sorted().collect(Collectors.toList()); }
        Map<String, String> macros = new HashMap<>();
        // Library macros go in first and the app's last, all into one map, so a name defined twice
        // keeps the app's value, or else the last library's in name order; normalized expands
        // @macro references in every folder from this shared map.
        for (Path d : libDirs) if (hasFiles(d.resolve("res"))) collectMacros(d.resolve("res"), macros);
        for (Path r : appResSrc) collectMacros(r, macros);
        // Every cached copy is tied to the rewrite tag, the drop list and the macro map's hash, so
        // a change in any of them rewrites every copy.
        String normKey = "v6;" + String.join(",", drop) + ";" + macros.hashCode();
        Set<String> navNames = new TreeSet<>();
        // the app's own res gets the same rewrite (e.g. forward @id references in ConstraintLayouts)
        List<Path> appRes = new ArrayList<>();
        // The app's rewritten folders sit beside gen as res-aapt1/app0, app1 and so on, their
        // stamps next to them; gen must therefore have a parent.
        Path appNormRoot = gen.getParent().resolve("res-aapt1");
        for (int i = 0; i < appResSrc.size(); i++) {
            Path src = appResSrc.get(i);
            // The app key adds the source folder's newest mtime and absolute path, since app res
            // changes without an AAR .stamp; a library copy needs only normKey, because
            // re-extracting its AAR deletes its res-aapt1 folder and stamp with the rest.
            appRes.add(normalized(src, appNormRoot.resolve("app" + i), appNormRoot.resolve(".app" + i + "-stamp"),
                    normKey + ";" + newestMtime(src) + ";" + src.toAbsolutePath(), drop, macros, navNames));
        }
        // Anything other than libR=full means rtxt.
        boolean fullLibR = "full".equals(o.getOrDefault("libR", "rtxt"));
        Map<String, List<Path>> rTxts = new TreeMap<>();
        for (Path d : libDirs) {
            if (!hasFiles(d.resolve("res"))) continue;
            // Each library with files in res gives its rewritten copy, in folder-name order,
            // whether or not its package gets an R class.
            libRes.add(normalized(d.resolve("res"), d.resolve("res-aapt1"), d.resolve(".res-aapt1-stamp"), normKey, drop, macros, navNames));
            String p = manifestPackage(d.resolve("AndroidManifest.xml"));
            if (p == null) continue;
            // A library gets aapt's --extra-packages R when libR=full or when it ships no R.txt;
            // otherwise its R.txt is grouped by package, since several AARs may share one, for
            // writeLibraryRs.
            if (fullLibR || !Files.exists(d.resolve("R.txt"))) extra.add(p);
            else rTxts.computeIfAbsent(p, k -> new ArrayList<>()).add(d.resolve("R.txt"));
        }
        String appPkg = o.containsKey("package") ? o.get("package") : manifestPackage(manifest);
        // aapt already writes R for appPkg, so neither path writes it again; with package= given,
        // that package is the one removed.
        extra.remove(appPkg);
        rTxts.remove(appPkg);

        // up-to-date check: newest input vs. the .ap_
        List<Path> inputs = new ArrayList<>(appResSrc);
        inputs.add(manifest);
        // Each AAR's .stamp is rewritten on every re-extraction, so its mtime stands for all of
        // the AAR's files.
        for (Path d : libDirs) inputs.add(d.resolve(".stamp"));
        inputs.addAll(appRes);
        inputs.addAll(libRes);
        if (o.containsKey("assets")) inputs.add(Path.of(o.get("assets")));
        long newest = 0;
        // Folders count by their newest entry (see newestMtime), so a new, changed or deleted file
        // anywhere moves this value.
        for (Path in : inputs) newest = Math.max(newest, newestMtime(in));
        Path stamp = gen.resolve(".aapt-args");
        // -f overwrites an existing package, -m puts R.java under package folders in gen, and
        // --auto-add-overlay lets the later -S folders add resources the earlier ones lack.
        List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
                "-M", manifest.toString(), "-I", o.get("framework"), "-J", gen.toString(), "-F", apk.toString()));
        if (o.containsKey("package")) { cmd.add("--custom-package"); cmd.add(o.get("package")); }
        if (o.containsKey("minSdk")) { cmd.add("--min-sdk-version"); cmd.add(o.get("minSdk")); }
        if (o.containsKey("targetSdk")) { cmd.add("--target-sdk-version"); cmd.add(o.get("targetSdk")); }
        if (!extra.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", extra)); }
        if (o.containsKey("assets") && hasFiles(Path.of(o.get("assets")))) { cmd.add("-A"); cmd.add(o.get("assets")); }
        for (Path r : appRes) { cmd.add("-S"); cmd.add(r.toString()); }
        for (Path r : libRes) { cmd.add("-S"); cmd.add(r.toString()); }
        // The stamp holds the whole command, one argument per line, so any changed option, library
        // or folder list forces a run even when no file is newer.
        String argsText = String.join("\n", cmd);
        // aapt is skipped only when the .ap_ exists, the last command text is identical and the
        // .ap_ is at least as new as every input.
        if (Files.exists(apk) && Files.exists(stamp) && Files.readString(stamp).equals(argsText)
                && Files.getLastModifiedTime(apk).toMillis() >= newest) {
            System.out.println("[AndroidBuild] aapt: up to date");
        } else {
            Files.createDirectories(gen);
            Files.createDirectories(apk.getParent());
            long t0 = System.nanoTime();
            // inheritIO sends aapt's messages straight to this process's console.
            Process p = new ProcessBuilder(cmd).inheritIO().start();
            int rc = p.waitFor();
            if (rc != 0) {
                System.err.println("[AndroidBuild] aapt failed (" + rc + "): " + String.join(" ", cmd));
                // The build stops with aapt's own exit code; the stamp is not written, so the next
                // run retries.
                System.exit(rc);
            }
            // Both post-steps edit the R.java aapt has just written, so they run only after a real
            // aapt run; on an up-to-date run the patched R.java of the last run is still in place
            // and must not be patched twice.
            if (!navNames.isEmpty()) addNavigationAliases(gen, appPkg, navNames);
            int n = writeLibraryRs(gen, appPkg, rTxts);
            // Written after the post-steps, so a failure in them leaves the old stamp and forces a
            // rerun.
            Files.writeString(stamp, argsText);
            // extra.size() + n is the number of library packages given an R, by aapt or from
            // R.txt.
            System.out.printf("[AndroidBuild] aapt: %d library res dirs, R for %s + %d library packages (%d from R.txt), %.1fs%n",
                    libRes.size(), appPkg, extra.size() + n, n, (System.nanoTime() - t0) / 1e9);
        }
        if (o.containsKey("testConfig")) {
            Path tc = Path.of(o.get("testConfig"));
            Files.createDirectories(tc.getParent());
            String text = "android_merged_manifest=" + manifest.toAbsolutePath() + "\n"
                    + "android_resource_apk=" + apk.toAbsolutePath() + "\n"
                    // Robolectric resolves relative class names (".App") and the app's package name with this:
                    // it must be the manifest package (application id), not the R package
                    + "android_custom_package=" + manifestPackage(manifest) + "\n";
            // Rewritten only when its text differs, so its mtime moves only on a real change.
            if (!Files.exists(tc) || !Files.readString(tc).equals(text)) Files.writeString(tc, text);
        }
    }

    static final Pattern R_CLASS = Pattern.compile("public static final class (\\w+)");
    static final Pattern R_FIELD = Pattern.compile("public static final int(\\[\\])?\\s+(\\w+)\\s*=");

    /**
     * Library R classes the way the Android Gradle plugin makes them: one per library package, holding only the
     * symbols of that library's R.txt, with the ids of the app's R (aapt's --extra-packages would instead copy the
     * whole app R into every package: ~55 x 2.5 MB of source for javac here).
     */
    static int writeLibraryRs(Path gen, String appPkg, Map<String, List<Path>> rTxts) throws IOException {
        Path appR = gen.resolve(appPkg.replace('.', '/')).resolve("R.java");
        Map<String, Set<String>> have = new HashMap<>();
        String cls = null;
        // A line scan of aapt's R.java: each class header (such as id) sets the current type, and
        // each int or int[] field after it is recorded under that type, giving the symbols the app
        // R really holds.
        for (String line : Files.readAllLines(appR, StandardCharsets.UTF_8)) {
            Matcher c = R_CLASS.matcher(line);
            if (c.find()) { cls = c.group(1); continue; }
            Matcher f = R_FIELD.matcher(line);
            if (f.find() && cls != null) have.computeIfAbsent(cls, k -> new HashSet<>()).add(f.group(2));
        }
        int missing = 0;
        for (Map.Entry<String, List<Path>> e : rTxts.entrySet()) {
            // TreeMaps sort types and names, so the generated files are the same from run to run,
            // and a symbol found in several R.txt files of one package appears once.
            Map<String, Map<String, Boolean>> byType = new TreeMap<>();   // type -> name -> isArray
            for (Path rtxt : e.getValue()) {
                for (String line : Files.readAllLines(rtxt, StandardCharsets.UTF_8)) {
                    // An R.txt line reads like "int id toolbar VALUE" or "int[] styleable Chip {
                    // ... }": t[0] is int or int[], t[1] the type, t[2] the name; shorter lines
                    // are skipped.
                    String[] t = line.trim().split("\\s+");
                    if (t.length < 3) continue;
                    boolean arr = t[0].equals("int[]");
                    // A symbol the app R lacks is skipped and counted, since a reference to it
                    // would not compile.
                    if (!have.getOrDefault(t[1], Set.of()).contains(t[2])) { missing++; continue; }
                    byType.computeIfAbsent(t[1], k -> new TreeMap<>()).put(t[2], arr);
                }
            }
            StringBuilder sb = new StringBuilder();
            sb.append("/* generated by AndroidBuild from R.txt; ids are the app's */\npackage ").append(e.getKey()).append(";\n\n")
              .append("public final class R {\n    private R() {}\n");
            for (Map.Entry<String, Map<String, Boolean>> t : byType.entrySet()) {
                sb.append("    public static final class ").append(t.getKey()).append(" {\n        private ")
                  .append(t.getKey()).append("() {}\n");
                for (Map.Entry<String, Boolean> f : t.getValue().entrySet()) {
                    // Each field refers to the app R's field, e.g. int toolbar =
                    // app.pkg.R.id.toolbar, so library code sees the app's ids.
                    sb.append("        public static final int").append(f.getValue() ? "[] " : " ").append(f.getKey())
                      .append(" = ").append(appPkg).append(".R.").append(t.getKey()).append('.').append(f.getKey()).append(";\n");
                }
                sb.append("    }\n");
            }
            sb.append("}\n");
            // A package a.b.c goes to gen/a/b/c/R.java; a package whose symbols were all skipped
            // still gets an R with no nested classes.
            Path out = gen.resolve(e.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(out.getParent());
            Files.writeString(out, sb.toString(), StandardCharsets.UTF_8);
        }
        if (missing > 0) System.out.println("[AndroidBuild] note: " + missing + " R.txt symbols not in the app R (skipped)");
        // Counts the R.txt packages written, not the symbols.
        return rTxts.size();
    }

    /** Runs the (pure Java) manifest merger over the app manifest and every AAR's manifest. */
    static Path mergeManifest(Map<String, String> o, Path main, Path aars) throws Exception {
        Path out = Path.of(o.get("mergedManifest"));
        List<String> libs = new ArrayList<>();
        try (Stream<Path> s = Files.list(aars)) {
            // Library manifests are passed in the unpack folders' name order; a folder without
            // AndroidManifest.xml is left out.
            for (Path d : s.filter(Files::isDirectory).sorted().collect(Collectors.toList())) {
                if (Files.exists(d.resolve("AndroidManifest.xml"))) libs.add(d.resolve("AndroidManifest.xml").toString());
            }
        }
        String appId = o.getOrDefault("applicationId", manifestPackage(main));
        // The merger runs in a separate JVM from the same java.home, with the class path read from
        // the file and trimmed of surrounding whitespace.
        List<String> cmd = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", Files.readString(Path.of(o.get("mergerClasspath"))).trim(),
                "com.android.manifmerger.Merger", "--main", main.toString(), "--libs", String.join(File.pathSeparator, libs),
                
                "--property", "PACKAGE=" + appId, "--remove-tools-declarations", "--out", out.toString()));
        String argsText = String.join("\n", cmd);
        Path stamp = Path.of(out + ".args");
        long newest = Files.getLastModifiedTime(main).toMillis();
        for (String l : libs) newest = Math.max(newest, Files.getLastModifiedTime(Path.of(l)).toMillis());
        // The same check as for aapt: identical command text and an output at least as new as the
        // main and every library manifest.
        if (Files.exists(out) && Files.exists(stamp) && Files.readString(stamp).equals(argsText)
                && Files.getLastModifiedTime(out).toMillis() >= newest) return out;
        Files.createDirectories(out.getParent());
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        int rc = p.waitFor();
        // A zero exit code without an output file also stops the build, with status 1.
        if (rc != 0 || !Files.exists(out)) { System.err.println("[AndroidBuild] manifest merger failed (" + rc + ")"); System.exit(1); }
        Files.writeString(stamp, argsText);
        System.out.println("[AndroidBuild] merged manifest of " + libs.size() + " libraries -> " + out);
        return out;
    }

    /**
     * 0 for a missing path, the file's own time for a file, and the latest time of any entry,
     * folders included, for a folder; an entry that vanishes during the walk counts as 0. Folder
     * times make a deleted file show up as a change.
     */
    static long newestMtime(Path p) throws IOException {
        if (!Files.exists(p)) return 0;
        if (!Files.isDirectory(p)) return Files.getLastModifiedTime(p).toMillis();
        try (Stream<Path> s = Files.walk(p)) {
            return s.mapToLong(q -> { try { return Files.getLastModifiedTime(q).toMillis(); } catch (IOException e) { return 0; } })
                    .max().orElse(0);
        }
    }

    /**
     * Only a macro whose body holds no tag is matched; its text, trimmed, is the value.
     */
    static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>([^<]*)</macro>");

    /**
     * Scans values* folders at any depth; a name found again overwrites the value found before.
     */
    static void collectMacros(Path res, Map<String, String> macros) throws IOException {
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) {
            files = s.filter(f -> f.getParent().getFileName().toString().startsWith("values") && f.toString().endsWith(".xml"))
                     .collect(Collectors.toList());
        }
        for (Path f : files) {
            Matcher m = MACRO.matcher(Files.readString(f, StandardCharsets.UTF_8));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
    }

    /**
     * The lazy .*? with DOTALL takes each declare-styleable body on its own, even across lines.
     */
    static final Pattern STYLEABLE = Pattern.compile("(<declare-styleable[^>]*>)(.*?)(</declare-styleable>)", Pattern.DOTALL);
    /**
     * Only self-closing attr elements match, so an attr with enum or flag children is never
     * treated as a duplicate.
     */
    static final Pattern EMPTY_ATTR = Pattern.compile("\\s*<attr\\s+name=\"([^\"]+)\"[^>]*?/>");
    static final Pattern MACRO_REF = Pattern.compile("@macro/([A-Za-z0-9_.]+)");

    /**
     * Copy of a res/ folder (an AAR's or the app's) rewritten for aapt v1, which predates some aapt2 syntax found in current AARs:
     * {@code <id name=".."/>} becomes {@code <item type="id" name=".."/>}; "@id/X" in layouts etc. becomes
     * "@+id/X" (forward references); a fraction {@code <dimen>} becomes {@code <item type="dimen">}; format="" is dropped from android: attrs; {@code <macro>} definitions
     * (Material 1.8+) are removed and {@code @macro/NAME} references replaced by their values; an attr
     * listed twice in one declare-styleable keeps its first entry; android:ATTR names in {@code drop}
     * are removed (for frameworks that lack them);
     * navigation/ graphs go to xml/ ("@navigation/" becomes "@xml/"; R.navigation is added back as aliases).
     */
    static Path normalized(Path src, Path dst, Path stamp, String key, Set<String> drop, Map<String, String> macros,
                           Set<String> navNames) throws IOException {
        // With a matching stamp dst already holds this rewrite, but its navigation names are still
        // collected, so navNames is complete whenever aapt reruns.
        if (Files.exists(stamp) && Files.readString(stamp).equals(key)) {
            collectNavNames(dst, navNames);
            return dst;
        }
        // The copy is rebuilt from nothing, so files deleted from src do not linger in dst.
        deleteTree(dst);
        List<Path> files;
        try (Stream<Path> s = Files.walk(src)) { files = s.filter(Files::isRegularFile).collect(Collectors.toList()); }
        for (Path f : files) {
            String rel = src.relativize(f).toString();
            // Qualifiers survive the rename: navigation-v21/main.xml becomes xml-v21/main.xml.
            if (rel.startsWith("navigation")) rel = "xml" + rel.substring("navigation".length());   // aapt v1 knows no navigation/
            Path out = dst.resolve(rel);
            Files.createDirectories(out.getParent());
            if (!f.toString().endsWith(".xml")) { Files.copy(f, out); continue; }
            String t = Files.readString(f, StandardCharsets.UTF_8);
            String orig = t;
            // A file counts as values by its folder name, so values-night and values-v21 get the
            // same rewrites.
            boolean values = f.getParent().getFileName().toString().startsWith("values");
            if (values) {
                t = t.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                     .replaceAll("<id\\s+name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
                t = MACRO.matcher(t).replaceAll("");
                // aapt v1 takes a fraction as <item type="dimen">, not as <dimen>
                t = t.replaceAll("<dimen\\s+name=\"([^\"]+)\"\\s*>\\s*([-0-9.]+%p?)\\s*</dimen>", "<item name=\"$1\" type=\"dimen\">$2</item>");
                // a format on a framework attr ("already defined" for aapt v1)
                t = t.replaceAll("<attr\\s+format=\"[^\"]*\"\\s+name=\"(android:[^\"]+)\"\\s*/>", "<attr name=\"$1\"/>")
                     .replaceAll("<attr\\s+name=\"(android:[^\"]+)\"\\s+format=\"[^\"]*\"\\s*/>", "<attr name=\"$1\"/>");
                Matcher m = STYLEABLE.matcher(t);
                StringBuilder sb = new StringBuilder();
                while (m.find()) {
                    Set<String> seen = new HashSet<>();
                    // Within one styleable only the first self-closing attr of each name is kept;
                    // text and other elements between them stay.
                    Matcher a = EMPTY_ATTR.matcher(m.group(2));
                    StringBuilder body = new StringBuilder();
                    while (a.find()) a.appendReplacement(body, seen.add(a.group(1)) ? Matcher.quoteReplacement(a.group(0)) : "");
                    a.appendTail(body);
                    // quoteReplacement keeps any '$' or '\' in the rebuilt block from being read
                    // as a group reference.
                    m.appendReplacement(sb, Matcher.quoteReplacement(m.group(1) + body + m.group(3)));
                }
                m.appendTail(sb);
                t = sb.toString();
            }
            // In layouts, menus and other non-values XML, every attribute value starting "@id/
            // becomes "@+id/, which creates the id when no file has declared it yet.
            if (!values) {
                // aapt v1 does not resolve a forward @id/X to a later @+id/X in the same file
                t = t.replaceAll("\"@id/", "\"@+id/");
            }
            // Runs on every XML file, values included, to match the navigation/ to xml/ move
            // above.
            t = t.replace("@navigation/", "@xml/");
            if (t.contains("@macro/")) {
                // Up to five passes expand macros whose values hold further @macro/ references; an
                // unknown name stops the build with an IOException naming the file.
                for (int i = 0; i < 5 && t.contains("@macro/"); i++) {
                    Matcher r = MACRO_REF.matcher(t);
                    StringBuilder sb = new StringBuilder();
                    while (r.find()) {
                        String v = macros.get(r.group(1));
                        if (v == null) throw new IOException("unknown macro " + r.group(1) + " in " + f);
                        // quoteReplacement inserts a macro value literally even when it holds '$'
                        // or '\'.
                        r.appendReplacement(sb, Matcher.quoteReplacement(v));
                    }
                    r.appendTail(sb);
                    t = sb.toString();
                }
            }
            // Three forms of each dropped name are removed: its attr declaration, a style item
            // setting it, and an android:NAME="..." attribute, so drop=lineBreakStyle also strips
            // android:lineBreakStyle="normal" from a layout.
            for (String a : drop) {
                String q = Pattern.quote(a);
                t = t.replaceAll("<attr name=\"android:" + q + "\"\\s*/>", "")
                     .replaceAll("<item name=\"android:" + q + "\">[^<]*</item>", "")
                     .replaceAll("\\s+android:" + q + "=\"[^\"]*\"", "");
            }
            // An unchanged file is copied byte for byte; only a rewritten one is written anew as
            // UTF-8.
            if (t.equals(orig)) Files.copy(f, out); else Files.writeString(out, t, StandardCharsets.UTF_8);
        }
        // The stamp is written after every file, so an interrupted rewrite is redone on the next
        // run.
        Files.writeString(stamp, key);
        collectNavNames(dst, navNames);
        return dst;
    }

    /**
     * Needs whitespace or '>' after the name, so a longer element name that starts with navigation
     * does not count; the match may be anywhere in the file.
     */
    static final Pattern NAV_ROOT = Pattern.compile("<navigation[\\s>]");

    /** Names of xml/ resources that were navigation graphs (their root element is navigation). */
    static void collectNavNames(Path res, Set<String> navNames) throws IOException {
        // Called on the rewritten copy, where navigation folders are already xml folders; graphs
        // from every qualifier go into one set.
        if (!Files.isDirectory(res)) return;
        try (Stream<Path> s = Files.list(res)) {
            for (Path d : s.filter(p -> p.getFileName().toString().startsWith("xml")).collect(Collectors.toList())) {
                try (Stream<Path> fs = Files.list(d)) {
                    for (Path f : fs.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList())) {
                        if (NAV_ROOT.matcher(Files.readString(f, StandardCharsets.UTF_8)).find())
                            navNames.add(f.getFileName().toString().replaceAll("\\.xml$", ""));
                    }
                }
            }
        }
    }

    /** Navigation graphs were compiled as xml/ resources: R.navigation.X aliases R.xml.X. */
    static void addNavigationAliases(Path gen, String appPkg, Set<String> navNames) throws IOException {
        Path appR = gen.resolve(appPkg.replace('.', '/')).resolve("R.java");
        String r = Files.readString(appR, StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder("    public static final class navigation {\n");
        // xml.n is the sibling R.xml class of the same R, e.g. navigation.main = xml.main, so
        // R.navigation code keeps compiling.
        for (String n : navNames) sb.append("        public static final int ").append(n).append(" = xml.").append(n).append(";\n");
        sb.append("    }\n}\n");
        // The last '}' closes the R class; the new nested class goes before it, and the added text
        // closes R again.
        int end = r.lastIndexOf('}');
        Files.writeString(appR, r.substring(0, end) + sb, StandardCharsets.UTF_8);
    }
}
