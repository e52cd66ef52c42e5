/*
 * Runs one build step, chosen by the first argument, against the project directory given as the
 * second. base and target are set in main and shared by every step. The sources step copies the
 * Java tree without the listed paths, and fails when the list names a path it never met. The main
 * step unpacks each AAR, redoing one only when a stamp file is older than it, and copies the AAR's
 * classes on every run. It then builds the extra framework package, pins ids in a generated
 * public.xml, and runs aapt over the app's and the AARs' resource directories in a fixed order.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * The Android steps of the Maven build, run by exec-maven-plugin as a single-file program.
 *
 *   java build/AndroidResources.java sources BASEDIR [LIST]
 *       copies src/main/java to target/app-src, leaving out each path in LIST
 *       (build/excluded-sources.txt unless -Dapp.exclusions names another)
 *   java build/AndroidResources.java main BASEDIR
 *       unpacks the main AARs (classes into target/classes), writes res/values/public.xml for the
 *       ids in unnamed/*Ids.java, runs aapt: R classes into target/generated-sources/r and the
 *       resource package target/android/resources.ap_ that Robolectric loads
 *   java build/AndroidResources.java test BASEDIR
 *       unpacks the test-only AARs' classes into target/test-classes
 */
public class AndroidResources {
    /**
     * Given to the main aapt call with -I, next to framework-ext.apk, so that references into the
     * platform's resources resolve.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * Set by main before any step runs: base is args[1] made absolute, and target is its target
     * folder. Every other method resolves its paths from these two.
     */
    static Path base, target;

    public static void main(String[] args) throws Exception {
        // args[1] is read before the switch, so every step needs at least two arguments, and an
        // unknown step name also needs two before its IllegalArgumentException is thrown.
        base = Paths.get(args[1]).toAbsolutePath();
        target = base.resolve("target");
        switch (args[0]) {
            // An optional third argument replaces the default exclusion list; it is resolved
            // against base.
            case "sources" -> copySources(base.resolve(args.length > 2 ? args[2] : "build/excluded-sources.txt"));
            // The unpacked main AAR folders go on to resources, which takes resource folders and
            // package names from them; the test step needs only the classes.
            case "main" -> resources(unpack(target.resolve("aar-files/main"), target.resolve("classes")));
            case "test" -> unpack(target.resolve("aar-files/test"), target.resolve("test-classes"));
            default -> throw new IllegalArgumentException(args[0]);
        }
    }

    // ---- sources: src/main/java less the exclusion list ----

    static void copySources(Path list) throws IOException {
        Set<String> excluded = new HashSet<>();
        for (String line : Files.readAllLines(list)) {
            line = line.strip();
            // Blank lines and lines starting with # are skipped after stripping.
            if (line.isEmpty() || line.startsWith("#")) continue;
            // Only the first whitespace-separated word counts, so a note may follow the path:
            // "a/B.java  old copy" excludes a/B.java.
            excluded.add(line.split("\\s+", 2)[0]);
        }
        Path src = base.resolve("src/main/java"), out = target.resolve("app-src");
        // The output is cleared first, so a file that was removed from src or newly excluded does
        // not linger from an earlier run.
        deleteTree(out);
        Set<String> seen = new HashSet<>();
        try (Stream<Path> files = Files.walk(src)) {
            for (Path p : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                // Forward slashes make the relative path match the list's entries on Windows as
                // well.
                String rel = src.relativize(p).toString().replace('\\', '/');
                // A matched entry is recorded as seen so that the check after the walk can find
                // entries that matched no file.
                if (excluded.contains(rel)) { seen.add(rel); continue; }
                Path o = out.resolve(rel);
                Files.createDirectories(o.getParent());
                Files.copy(p, o);
            }
        }
        // Whatever is left names no file under src/main/java. This check runs after the copy, so
        // app-src is already written when it throws.
        excluded.removeAll(seen);
        if (!excluded.isEmpty()) throw new IllegalStateException("excluded-sources.txt names missing files: " + excluded);
    }

    // ---- AARs ----

    /** Unpacks each AAR of dir into target/aars/NAME and copies its classes into classes; returns the unpacked dirs. */
    static List<Path> unpack(Path dir, Path classes) throws IOException {
        List<Path> unpacked = new ArrayList<>();
        // A missing folder, for example one with no AARs of that scope, gives an empty list rather
        // than an error.
        if (!Files.isDirectory(dir)) return unpacked;
        List<Path> aars;
        try (Stream<Path> s = Files.list(dir)) {
            // Sorting fixes the unpack order, and with it the order of the AARs' -S folders in
            // resources, from run to run.
            aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        Files.createDirectories(classes);
        for (Path aar : aars) {
            // Only a trailing .aar is removed, so lib-1.0.aar unpacks into target/aars/lib-1.0.
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path out = target.resolve("aars").resolve(name);
            Path stamp = out.resolve(".unpacked");
            // An AAR is unpacked again when its stamp is missing or older than the AAR. The stamp
            // is written last, so an unpack that fails partway is redone on the next run.
            if (!Files.exists(stamp) || Files.getLastModifiedTime(stamp).compareTo(Files.getLastModifiedTime(aar)) < 0) {
                deleteTree(out);
                unzip(Files.newInputStream(aar), out, n -> true);
                Path res = out.resolve("res");
                // sanitize runs only right after a fresh unpack, so its rewrites are never applied
                // twice to the same files.
                if (Files.isDirectory(res)) sanitize(res);
                Files.writeString(stamp, "");
            }
            Path jar = out.resolve("classes.jar");
            // Classes are copied on every run, not only after an unpack. unzip replaces existing
            // files, so a same-named entry from a later AAR in sorted order overwrites an earlier
            // one.
            if (Files.exists(jar)) unzip(Files.newInputStream(jar), classes, AndroidResources::isClass);
            Path libs = out.resolve("libs");
            if (Files.isDirectory(libs)) {
                try (Stream<Path> s = Files.list(libs)) {
                    // Each jar under libs is merged into the same classes folder, with the same
                    // filter.
                    for (Path l : (Iterable<Path>) s.filter(p -> p.toString().endsWith(".jar"))::iterator)
                        unzip(Files.newInputStream(l), classes, AndroidResources::isClass);
                }
            }
            // Every AAR's folder is returned, whether or not it was unpacked on this run.
            unpacked.add(out);
        }
        return unpacked;
    }

    /** Classes, resources and the Kotlin module files (which Kotlin needs to see top-level functions). */
    static boolean isClass(String n) {
        // Under META-INF only .kotlin_module files pass, so manifests and signature files stay
        // out. Everywhere else, module-info.class and directory entries are dropped: a/B.class and
        // a/x.properties both pass.
        if (n.startsWith("META-INF/")) return n.endsWith(".kotlin_module");
        return !n.endsWith("module-info.class") && !n.endsWith("/");
    }

    static void unzip(InputStream in, Path out, java.util.function.Predicate<String> take) throws IOException {
        // Closing the ZipInputStream also closes the stream handed in, so callers can pass
        // Files.newInputStream directly.
        try (ZipInputStream z = new ZipInputStream(new BufferedInputStream(in))) {
            for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                if (e.isDirectory() || !take.test(e.getName())) continue;
                Path o = out.resolve(e.getName()).normalize();
                // The normalized path must stay under out, so an entry such as ../x, which would
                // land outside it, is skipped.
                if (!o.startsWith(out)) continue;
                Files.createDirectories(o.getParent());
                // Copies only the current entry, because reads from a ZipInputStream stop at the
                // end of that entry.
                Files.copy(z, o, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** Rewrites an AAR's resources, made for aapt2, into forms that aapt v1 reads. */
    static void sanitize(Path res) throws IOException {
        try (Stream<Path> s = Files.walk(res)) {
            for (Path p : (Iterable<Path>) s.filter(f -> f.toString().endsWith(".xml"))::iterator) {
                String dir = p.getParent().getFileName().toString();
                // t starts as the file text, and the file is written back only when some rule
                // changed it.
                String text = Files.readString(p, StandardCharsets.UTF_8), t = text;
                // Folders such as values or values-v21 get the declaration rules; every other
                // folder, layout for example, gets the reference rule.
                if (dir.startsWith("values")) {
                    // Both <id name="x"/> and <id name="x"></id> become <item type="id"
                    // name="x"/>.
                    t = t.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                    t = t.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
                    // A format attribute on an android: attr is dropped whether it comes after or
                    // before the name: <attr format="string" name="android:text"> becomes <attr
                    // name="android:text">.
                    t = t.replaceAll("(<attr\\s+name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1");
                    t = t.replaceAll("<attr\\s+format=\"[^\"]*\"\\s+(name=\"android:[^\"]+\")", "<attr $1");
                } else {
                    // Each @id/ reference becomes @+id/, so "@id/title" declares the id where it
                    // is used.
                    t = t.replaceAll("\"@id/", "\"@+id/");
                }
                if (!t.equals(text)) Files.writeString(p, t, StandardCharsets.UTF_8);
            }
        }
    }

    // ---- resources ----

    static void resources(List<Path> aars) throws Exception {
        Path android = target.resolve("android");
        Files.createDirectories(android);
        // framework-ext.apk is built first because the main aapt call below includes it with -I.
        Path ext = android.resolve("framework-ext.apk");
        run("aapt", "package", "-f", "-x", "-M", base.resolve("build/framework-ext/AndroidManifest.xml").toString(),
            "-S", base.resolve("build/framework-ext/res").toString(), "-F", ext.toString());

        List<Path> resDirs = new ArrayList<>();
        // The app's own res stays at index 0; the command below relies on that index to put it
        // first.
        resDirs.add(base.resolve("src/main/res"));
        List<String> packages = new ArrayList<>();
        for (Path aar : aars) {
            Path res = aar.resolve("res");
            if (Files.isDirectory(res) && hasFiles(res)) resDirs.add(res);
            Path rtxt = aar.resolve("R.txt");
            // A package is collected when the AAR has resource files or a nonempty R.txt and its
            // manifest names a package. Duplicates are dropped, and first-seen order is kept.
            if ((Files.isDirectory(res) && hasFiles(res)) || (Files.exists(rtxt) && Files.size(rtxt) > 0)) {
                String pkg = manifestPackage(aar.resolve("AndroidManifest.xml"));
                if (pkg != null && !packages.contains(pkg)) packages.add(pkg);
            }
        }
        Path gen = target.resolve("generated-res");
        // generated-res is rebuilt from scratch on each run and holds only values/public.xml.
        deleteTree(gen);
        writePublic(gen.resolve("values/public.xml"), resDirs);

        Path rDir = target.resolve("generated-sources/r");
        deleteTree(rDir);
        Files.createDirectories(rDir);
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
            "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", FRAMEWORK, "-I", ext.toString()));
        // The -S order is src/main/res, then generated-res, then each AAR's res in sorted order.
        // aapt gives earlier folders priority, so the app's resources win over a library's
        // resources of the same name.
        cmd.add("-S"); cmd.add(resDirs.get(0).toString());
        cmd.add("-S"); cmd.add(gen.toString());
        for (Path r : resDirs.subList(1, resDirs.size())) { cmd.add("-S"); cmd.add(r.toString()); }
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        // aapt also writes an R class for each library package in the ':'-joined list, for example
        // "a.b:c.d" for two packages.
        if (!packages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", packages)); }
        // -J is where the R sources go, and -F is the packaged resource file.
        cmd.addAll(List.of("-J", rDir.toString(), "-F", android.resolve("resources.ap_").toString()));
        run(cmd.toArray(new String[0]));
    }

    static boolean hasFiles(Path dir) throws IOException {
        // True when any regular file lies anywhere below dir; a tree that holds only folders
        // counts as having no resources.
        try (Stream<Path> s = Files.walk(dir)) { return s.anyMatch(Files::isRegularFile); }
    }

    static String manifestPackage(Path manifest) throws IOException {
        if (!Files.exists(manifest)) return null;
        // Takes the first package="..." in the text by regex, without parsing the XML, and returns
        // null when there is none.
        Matcher m = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    /**
     * unnamed/ViewIds, StringResourceIds, DrawableResourceIds and GcmResources hold the numbers the
     * code uses for resources. Each resource of those names that exists is pinned to its number.
     */
    static void writePublic(Path out, List<Path> resDirs) throws IOException {
        Map<String, Set<String>> defined = definedResources(resDirs);
        // The insertion order is kept. StringResourceIds and GcmResources both map to string, so a
        // name found in both is pinned to the number read last, from GcmResources.
        Map<String, String> tables = new LinkedHashMap<>();
        tables.put("ViewIds", "id");
        tables.put("StringResourceIds", "string");
        tables.put("GcmResources", "string");
        tables.put("DrawableResourceIds", "drawable");
        // Matches declarations such as "int ok = 0x7f0a0001;" or "ok = 12;": int is optional, and
        // the number may be decimal, negative or 0x hex.
        Pattern field = Pattern.compile("(?:int\\s+)?(\\w+)\\s*=\\s*(-?\\d+|0x[0-9a-fA-F]+)\\s*;");
        // The TreeMap sorts by "type/name", so public.xml comes out in the same order on every
        // run.
        Map<String, String> pins = new TreeMap<>();
        for (Map.Entry<String, String> t : tables.entrySet()) {
            Path f = base.resolve("src/main/java/unnamed/" + t.getKey() + ".java");
            if (!Files.exists(f)) continue;
            Matcher m = field.matcher(Files.readString(f));
            while (m.find()) {
                String name = m.group(1), type = t.getValue();
                // A ViewIds field for an id that only a layout's @+id creates is skipped, because
                // definedResources does not count such ids.
                if (!defined.getOrDefault(type, Set.of()).contains(name)) continue;
                // Hex is parsed without its prefix, so decimal 2131361793 and 0x7f0a0001 give the
                // same pin.
                long v = m.group(2).startsWith("0x") ? Long.parseLong(m.group(2).substring(2), 16) : Long.parseLong(m.group(2));
                // The value is written as eight hex digits, so 12 becomes 0x0000000c.
                pins.put(type + "/" + name, String.format("0x%08x", v));
            }
        }
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (Map.Entry<String, String> p : pins.entrySet()) {
            // The key splits at its first slash back into type and name.
            String[] tn = p.getKey().split("/", 2);
            sb.append("  <public type=\"").append(tn[0]).append("\" name=\"").append(tn[1])
              .append("\" id=\"").append(p.getValue()).append("\"/>\n");
        }
        sb.append("</resources>\n");
        Files.createDirectories(out.getParent());
        Files.writeString(out, sb.toString());
    }

    /**
     * The names of the strings, drawables and ids that the resource directories define; aapt takes
     * a public id only where values/ declares it, not where a layout's @+id makes it.
     */
    static Map<String, Set<String>> definedResources(List<Path> resDirs) throws IOException {
        Map<String, Set<String>> d = new HashMap<>();
        // Matches the opening tags of string, drawable and item elements. For item, the type
        // attribute gives the kind, so the <item type="id" name="x"/> form that sanitize writes
        // counts as id x.
        Pattern valuesItem = Pattern.compile("<(string|drawable|item)\\b([^>]*)>");
        // Names may contain dots, which aapt turns into underscores in R fields.
        Pattern nameAttr = Pattern.compile("\\bname=\"([\\w.]+)\"");
        Pattern typeAttr = Pattern.compile("\\btype=\"(\\w+)\"");
        for (Path res : resDirs) {
            if (!Files.isDirectory(res)) continue;
            try (Stream<Path> s = Files.walk(res)) {
                for (Path p : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) {
                    // The kind is the folder name up to its first '-': drawable-hdpi gives
                    // drawable, and values-v21 gives values.
                    String dir = p.getParent().getFileName().toString(), type = dir.split("-")[0];
                    String file = p.getFileName().toString();
                    if (type.equals("drawable") || type.equals("mipmap")) {
                        // The file name is counted without its extension and without any .9:
                        // icon.9.png and icon.xml both give icon.
                        d.computeIfAbsent(type, k -> new HashSet<>()).add(file.replaceAll("(\\.9)?\\.\\w+$", ""));
                    }
                    if (!file.endsWith(".xml")) continue;
                    String text = Files.readString(p, StandardCharsets.UTF_8);
                    // Layouts and other non-values XML are read but not scanned, so ids that
                    // appear only there are never counted.
                    if (!type.equals("values")) continue;
                    Matcher m = valuesItem.matcher(text);
                    while (m.find()) {
                        Matcher n = nameAttr.matcher(m.group(2));
                        if (!n.find()) continue;
                        String t = m.group(1);
                        if (t.equals("item")) {
                            Matcher ty = typeAttr.matcher(m.group(2));
                            if (!ty.find()) continue;
                            t = ty.group(1);
                        }
                        d.computeIfAbsent(t, k -> new HashSet<>()).add(n.group(1));
                    }
                }
            }
        }
        return d;
    }

    // ---- helpers ----

    static void run(String... cmd) throws IOException, InterruptedException {
        // inheritIO sends the tool's output straight to the build log.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        int rc = p.waitFor();
        if (rc != 0) {
            String line = String.join(" ", cmd);
            // The command line in the message is cut to 300 characters.
            throw new IllegalStateException("exit " + rc + ": " + line.substring(0, Math.min(line.length(), 300)));
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse path order puts children before their parents, so each folder is already
            // empty when it is deleted.
            for (Path f : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) Files.delete(f);
        }
    }
}
