/*
 * Prepares a Maven build to compile and test Android code without Gradle, in a fixed order where
 * each step needs the one before it. main reads two AAR lists and passes each AAR through unpack,
 * which jetifies it where needed and extracts it with unzip. Library resources are compiled to
 * cached zips, then linked with the app's resources, which stripBindingLayouts has first rewritten
 * into plain layouts. Only after aapt2 link has written the merged R does main rewrite it and
 * derive one R per collected package, and it ends by writing the properties file that points tests
 * at the manifest and linked resources. Marker files and cached zips in the work directory let a
 * rerun skip AARs it has already handled.
 */
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build step run by Maven in generate-sources (there is no Android Gradle plugin here):
 * unpacks the AARs that the dependency plugin listed, jetifies third-party ones, puts their classes on
 * the class path, links the app's and the libraries' resources with aapt2 into the resource package
 * Robolectric loads, and writes the R classes library code reads.
 * Arguments: project dir, build dir.
 */
public class Prepare {
    /**
     * Passed to aapt2 link as -I so app and library resources can reference platform ones; the
     * absolute path must exist on the build machine or the link fails.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * Package of the single R that aapt2 writes; every generated library R extends the nested
     * classes of this one.
     */
    static final String MERGED = "com.wx.wxzs.merged";

    public static void main(String[] args) throws Exception {
        // Expects exactly the project dir then the build dir; with fewer arguments this throws
        // ArrayIndexOutOfBoundsException before any work.
        Path base = Path.of(args[0]), out = Path.of(args[1]);
        // Classes from AAR jars go straight into the build's own class output directories, so the
        // compiler and tests see them without further setup.
        Path work = out.resolve("aar"), classes = out.resolve("classes"), testClasses = out.resolve("test-classes");
        Files.createDirectories(work);
        // A missing list file gives an empty, mutable list, so a build with no AARs still links
        // the app's own resources.
        List<String> main = list(out.resolve("aars-main.txt")), test = list(out.resolve("aars-test.txt"));
        // An AAR in both lists is handled only as main, so its classes land once, in classes; the
        // test list keeps only test-only AARs.
        test.removeAll(main);
        List<Path> resZips = new ArrayList<>();
        // Keeps each package once and in first-seen order; one package is seeded up front so it
        // gets an R class even when no unpacked manifest names it.
        Set<String> packages = new LinkedHashSet<>();
        packages.add("com.aliyun.wuying.aspsdk");
        for (String aar : main) {
            Path dir = unpack(aar, work, classes);
            Path res = dir.resolve("res");
            // AARs with no res directory, or an empty one, add no -R input to the link.
            if (Files.isDirectory(res) && Files.list(res).findAny().isPresent()) {
                Path zip = work.resolve(dir.getFileName() + ".res.zip");
                // A zip from an earlier run is reused as is, so a changed AAR under the same file
                // name keeps its old compiled resources until the work directory is cleared.
                if (!Files.exists(zip)) run("aapt2", "compile", "--dir", res.toString(), "-o", zip.toString());
                resZips.add(zip);
            }
            // Null when the AAR has no manifest or no package attribute; such an AAR gets no
            // generated R.
            String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
            if (pkg != null) packages.add(pkg);
        }
        // Test-only AARs contribute classes only: their resources are neither compiled nor linked
        // and their packages are not collected.
        for (String aar : test) unpack(aar, work, testClasses);

        Path appZip = out.resolve("app-res.zip");
        // Unlike the cached library zips, the app's compiled resources are always rebuilt, so
        // edits to the app's res always reach the link.
        Files.deleteIfExists(appZip);
        // Returns the source path unchanged when src/main/res is missing; that path then fails the
        // isDirectory test below and no app -R is added.
        Path appRes = stripBindingLayouts(base.resolve("src/main/res"), out.resolve("res"));
        // With overlay semantics the last conflicting resource wins, and the app's zip is added
        // after all library zips, so the app's values override theirs.
        List<String> link = new ArrayList<>(List.of("aapt2", "link", "--auto-add-overlay", "--no-version-vectors",
                "-I", FRAMEWORK, "--manifest", base.resolve("src/main/AndroidManifest.xml").toString()));
        // Libraries are added in list order, so between two libraries the later one wins a
        // conflict.
        for (Path zip : resZips) { link.add("-R"); link.add(zip.toString()); }
        if (Files.isDirectory(appRes)) {
            run("aapt2", "compile", "--dir", appRes.toString(), "-o", appZip.toString());
            link.add("-R");
            link.add(appZip.toString());
        }
        Path gen = out.resolve("generated-sources/r");
        // resources.ap_ is what the test config points at, the --java directory receives the
        // merged R, and R.txt lists every symbol.
        link.addAll(List.of("-o", out.resolve("resources.ap_").toString(), "--java", gen.toString(),
                "--custom-package", MERGED, "--output-text-symbols", out.resolve("R.txt").toString()));
        // run throws on a non-zero exit, so a failed link stops main before any R file is
        // rewritten.
        run(link.toArray(new String[0]));

        // The merged R's nested classes become extensible; each library package gets an R whose nested
        // classes extend them, so library code finds its fields through the superclass.
        Path mergedR = gen.resolve(MERGED.replace('.', '/')).resolve("R.java");
        // Rewrites the file aapt2 just produced; because the link above regenerates it on every
        // run, the replace never sees an already edited file.
        String r = Files.readString(mergedR).replace("public static final class", "public static class");
        Files.writeString(mergedR, r);
        List<String> types = new ArrayList<>();
        // Collects nested class names in file order from the rewritten text, e.g. attr, id,
        // layout; each becomes one subclass per library package.
        Matcher m = Pattern.compile("public static class (\\w+)").matcher(r);
        while (m.find()) types.add(m.group(1));
        for (String pkg : packages) {
            // The app's own package is skipped and gets no generated R here.
            if (pkg.equals("com.wx.wxzs")) continue;
            StringBuilder sb = new StringBuilder("package " + pkg + ";\n\n/** Resource ids of this library: the app's merged R. */\npublic final class R {\n");
            // For types [id] and package p this writes "public static final class id extends
            // <MERGED>.R.id {}", so p.R.id.x resolves to the merged field by inheritance.
            for (String t : types) sb.append("  public static final class ").append(t).append(" extends ").append(MERGED).append(".R.").append(t).append(" {}\n");
            // Written into the same generated-sources tree as the merged R, so both compile in one
            // pass.
            Path f = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
            Files.createDirectories(f.getParent());
            Files.writeString(f, sb.append("}\n").toString());
        }

        // Robolectric reads this classpath resource, so placing it under test-classes makes tests
        // use the manifest and linked resources written above.
        Path cfg = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        Files.writeString(cfg, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml")
                + "\nandroid_resource_apk=" + out.resolve("resources.ap_")
                + "\nandroid_custom_package=com.wx.wxzs\n");
    }

    /**
     * Copies the app's resources, turning data-binding layouts into the plain layouts that aapt2 takes (the
     * step the data-binding compiler does elsewhere): the {@code <layout>} wrapper and its {@code <data>} go,
     * the namespaces move to the inner root, and {@code @{...}} attributes are dropped (the binding classes
     * set those values).
     */
    static Path stripBindingLayouts(Path res, Path to) throws Exception {
        // A missing res directory is returned as is; the caller treats it as having no app
        // resources.
        if (!Files.isDirectory(res)) return res;
        // Deletes the previous output deepest path first, so each directory is empty when its turn
        // comes and files removed from res don't linger.
        if (Files.exists(to)) try (var s = Files.walk(to)) { s.sorted(java.util.Comparator.reverseOrder()).forEach(p -> p.toFile().delete()); }
        var dbf = javax.xml.parsers.DocumentBuilderFactory.newInstance();
        // Without namespace processing, xmlns:android and similar declarations are plain
        // attributes, which is what lets the loop below copy them onto the root by name.
        dbf.setNamespaceAware(false);
        var tf = javax.xml.transform.TransformerFactory.newInstance();
        // Files.walk yields a directory before its contents, so the createDirectories below always
        // runs before files are written into that directory.
        try (var s = Files.walk(res)) {
            for (Path f : (Iterable<Path>) s::iterator) {
                Path dest = to.resolve(res.relativize(f).toString());
                if (Files.isDirectory(f)) { Files.createDirectories(dest); continue; }
                // Only files in layout* directories whose text contains "<layout" are rewritten;
                // e.g. a layout whose root is <LinearLayout> is copied untouched, since that text
                // has no "<layout".
                if (!f.getParent().getFileName().toString().startsWith("layout")
                        || !Files.readString(f, StandardCharsets.UTF_8).contains("<layout")) {
                    Files.copy(f, dest, StandardCopyOption.REPLACE_EXISTING);
                    continue;
                }
                org.w3c.dom.Document doc = dbf.newDocumentBuilder().parse(f.toFile());
                org.w3c.dom.Element layout = doc.getDocumentElement(), root = null;
                // Takes the last element child other than <data>; a wrapper holding only <data>
                // leaves root null, and the attribute copy below then throws NullPointerException.
                for (org.w3c.dom.Node n = layout.getFirstChild(); n != null; n = n.getNextSibling())
                    if (n instanceof org.w3c.dom.Element && !n.getNodeName().equals("data")) root = (org.w3c.dom.Element) n;
                var attrs = layout.getAttributes();
                // Copies every wrapper attribute onto the inner root, overwriting any root
                // attribute of the same name.
                for (int i = 0; i < attrs.getLength(); i++) root.setAttribute(attrs.item(i).getNodeName(), attrs.item(i).getNodeValue());
                dropExpressions(root);
                // The root becomes the document element; <data> is dropped along with the
                // discarded wrapper.
                doc.replaceChild(root, layout);
                // Each file is written with a fresh Transformer at its default output settings.
                tf.newTransformer().transform(new javax.xml.transform.dom.DOMSource(doc), new javax.xml.transform.stream.StreamResult(dest.toFile()));
            }
        }
        return to;
    }

    static void dropExpressions(org.w3c.dom.Element e) {
        var attrs = e.getAttributes();
        // Runs backwards because removing an attribute shrinks the map; e.g. android:text="
        // @{vm.title}" goes, since the value is trimmed before the test.
        for (int i = attrs.getLength() - 1; i >= 0; i--)
            if (attrs.item(i).getNodeValue().trim().startsWith("@{")) e.removeAttribute(attrs.item(i).getNodeName());
        for (org.w3c.dom.Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof org.w3c.dom.Element) dropExpressions((org.w3c.dom.Element) n);
    }

    static List<String> list(Path f) throws IOException {
        List<String> l = new ArrayList<>();
        if (!Files.exists(f)) return l;
        // Splits on the platform path separator and skips blank pieces, e.g. "a.aar:b.aar\n" on
        // Unix gives [a.aar, b.aar].
        for (String s : Files.readString(f).trim().split(File.pathSeparator)) if (!s.isBlank()) l.add(s);
        return l;
    }

    /** Unzips an AAR (jetified first when it is a third-party one) and copies its jars' classes into {@code into}. */
    static Path unpack(String aar, Path work, Path into) throws Exception {
        // Strips only a trailing ".aar", e.g. ".../foo-1.0.aar" gives "foo-1.0", which names both
        // the unpack directory and the marker.
        String name = Path.of(aar).getFileName().toString().replaceAll("\\.aar$", "");
        Path dir = work.resolve(name);
        // One marker per target directory, e.g. foo-1.0.classes.done and
        // foo-1.0.test-classes.done, so copying into one target doesn't mark the other as done.
        Path done = work.resolve(name + "." + into.getFileName() + ".done");
        if (Files.exists(done)) return dir;
        Path src = Path.of(aar);
        // Paths with an androidx, com/google/android or com/android/support segment, under either
        // separator, are used as they are; every other AAR is jetified first.
        if (!aar.matches(".*[/\\\\](androidx|com[/\\\\]google[/\\\\]android|com[/\\\\]android[/\\\\]support)[/\\\\].*")) {
            Path jetified = work.resolve(name + "-jetified.aar");
            Processor p = Processor.Companion.createProcessor4(ConfigParser.INSTANCE.loadDefaultConfig(),
                    false, false, true, false, false, null, com.android.tools.build.jetifier.processor.TimestampsPolicy.Companion.getKEEP_PREVIOUS());
            // Writes the jetified copy to name-jetified.aar in the work directory, and that copy
            // replaces the original for the rest of this method.
            p.transform2(Set.of(new FileMapping(src.toFile(), jetified.toFile())), true, false);
            src = jetified;
        }
        // The whole AAR is extracted with no filter, so res, the manifest and inner jars are all
        // available to main and the lines below.
        unzip(Files.newInputStream(src), dir, null);
        List<Path> jars = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
        if (Files.isDirectory(dir.resolve("libs"))) Files.list(dir.resolve("libs")).filter(j -> j.toString().endsWith(".jar")).forEach(jars::add);
        // Only .class and .kotlin_module entries are copied; when two jars hold the same path, the
        // later jar's entry replaces the earlier one.
        for (Path j : jars) unzip(Files.newInputStream(j), into, ".class|.kotlin_module");
        // Written only after every copy succeeded, so an interrupted run unpacks this AAR again
        // next time.
        Files.writeString(done, "");
        return dir;
    }

    static void unzip(InputStream in, Path to, String only) throws IOException {
        try (ZipInputStream z = new ZipInputStream(in)) {
            for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                String n = e.getName();
                // Directory entries are skipped because createDirectories makes parents on demand;
                // any name containing "..", even inside a file name, is skipped too.
                if (e.isDirectory() || n.contains("..")) continue;
                // Each "." in only is escaped and the result wrapped as an alternation anchored at
                // the end, e.g. ".class|.kotlin_module" gives ".*(\.class|\.kotlin_module)$".
                if (only != null && !n.matches(".*(" + only.replace(".", "\\.") + ")$")) continue;
                Path f = to.resolve(n);
                Files.createDirectories(f.getParent());
                // ZipInputStream reads only up to the end of the current entry, so this copies
                // exactly one file per entry.
                Files.copy(z, f, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static String manifestPackage(Path manifest) throws IOException {
        if (!Files.exists(manifest)) return null;
        // Takes the first package="..." anywhere in the text, e.g. package="com.example.lib" gives
        // com.example.lib, and null when there is none.
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest, StandardCharsets.UTF_8));
        return m.find() ? m.group(1) : null;
    }

    static void run(String... cmd) throws Exception {
        // inheritIO sends the tool's output to the build log, so aapt2 errors show there and not
        // in the exception.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // A non-zero exit throws with the whole command line, which aborts main.
        if (p.waitFor() != 0) throw new IllegalStateException("failed: " + String.join(" ", cmd));
    }
}
