// Build step that Maven runs (antrun, before kotlinc): Maven can neither unpack nor class-path an AAR.
// It unzips the AARs that dependency:copy-dependencies put in target/aars/{main,test} into target/classes
// or target/test-classes, runs Debian's aapt once over the app's res and the AARs' res (target/resources.ap_
// for Robolectric), compiles the libraries' R classes, and checks aapt's ids against the app's own R.java.
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.tools.ToolProvider;

public class AarStep {
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    static final String APP_R = "com/ixretec/squink/phone/R.java";

    public static void main(String[] args) throws Exception {
        Path base = Path.of(args[0]), target = base.resolve("target");
        Path resRoot = target.resolve("aar-res"), gen = target.resolve("r-gen");
        deleteTree(resRoot);
        deleteTree(gen);
        Files.createDirectories(gen);
        Set<String> frameworkAttrs = frameworkAttrs();
        List<String> aapt = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-crunch",
                "--non-constant-id", "-M", "src/main/AndroidManifest.xml", "-I", FRAMEWORK, "-S", "src/main/res"));
        Set<String> packages = new TreeSet<>();
        for (String kind : List.of("main", "test")) {
            Path classes = target.resolve(kind.equals("main") ? "classes" : "test-classes");
            for (Path aar : list(target.resolve("aars").resolve(kind), ".aar")) {
                Path res = resRoot.resolve(aar.getFileName().toString().replaceFirst("\\.aar$", "")).resolve("res");
                String manifest = "", rtxt = "";
                try (ZipFile zip = new ZipFile(aar.toFile())) {
                    for (ZipEntry e : Collections.list(zip.entries())) {
                        String name = e.getName();
                        if (e.isDirectory()) continue;
                        if (name.equals("classes.jar") || name.matches("libs/[^/]+\\.jar")) {
                            unjar(zip.getInputStream(e), classes);
                        } else if (name.startsWith("res/")) {
                            Path out = res.resolve(name.substring(4));
                            Files.createDirectories(out.getParent());
                            byte[] data = zip.getInputStream(e).readAllBytes();
                            if (name.endsWith(".xml")) data = patch(new String(data, StandardCharsets.UTF_8), frameworkAttrs).getBytes(StandardCharsets.UTF_8);
                            Files.write(out, data);
                        } else if (name.equals("R.txt")) {
                            rtxt = new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8);
                        } else if (name.equals("AndroidManifest.xml")) {
                            manifest = new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8);
                        }
                    }
                }
                if (Files.isDirectory(res)) aapt.addAll(List.of("-S", base.relativize(res).toString()));
                Matcher pkg = Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
                if (!rtxt.isBlank() && pkg.find()) packages.add(pkg.group(1));
            }
        }
        aapt.addAll(List.of("-J", base.relativize(gen).toString(), "-F", "target/resources.ap_", "--extra-packages", String.join(":", packages)));
        if (new ProcessBuilder(aapt).directory(base.toFile()).inheritIO().start().waitFor() != 0) fail("aapt failed");

        List<String> javac = new ArrayList<>(List.of("-nowarn", "-implicit:none", "-d", target.resolve("classes").toString()));
        for (Path r : list(gen, "R.java")) if (!r.endsWith(APP_R)) javac.add(r.toString());
        if (ToolProvider.getSystemJavaCompiler().run(null, null, null, javac.toArray(new String[0])) != 0) fail("javac of the R classes failed");

        Map<String, String> ours = ids(base.resolve("src/main/java").resolve(APP_R)), aapts = ids(gen.resolve(APP_R));
        int same = 0;
        for (Map.Entry<String, String> e : ours.entrySet()) {
            String got = aapts.get(e.getKey());
            if (got == null) continue;
            if (!got.equalsIgnoreCase(e.getValue())) fail("R." + e.getKey() + " is " + e.getValue() + " in R.java but aapt gives " + got);
            same++;
        }
        System.out.println("AarStep: " + packages.size() + " library R classes; " + same + " ids of R.java match aapt's");
    }

    // aapt v1 rejects the <id name="x"/> shorthand and android: attributes that framework-res.apk lacks.
    static String patch(String xml, Set<String> known) {
        xml = xml.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        xml = drop(xml, "<attr\\b[^>]*\\bname=\"android:(\\w+)\"[^>]*/>\\s*", known);
        xml = drop(xml, "<item\\b[^>]*\\bname=\"android:(\\w+)\"[^>]*>[^<]*</item>\\s*", known);
        return drop(xml, "\\s+android:(\\w+)=\"[^\"]*\"", known);
    }

    static String drop(String xml, String regex, Set<String> known) {
        return Pattern.compile(regex).matcher(xml).replaceAll(m -> known.contains(m.group(1)) ? Matcher.quoteReplacement(m.group()) : "");
    }

    static Set<String> frameworkAttrs() throws Exception {
        Process p = new ProcessBuilder("aapt", "dump", "resources", FRAMEWORK).redirectErrorStream(true).start();
        Set<String> attrs = new HashSet<>();
        Matcher m = Pattern.compile("spec resource 0x\\w+ android:attr/(\\w+):").matcher(new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        while (m.find()) attrs.add(m.group(1));
        if (p.waitFor() != 0 || attrs.isEmpty()) fail("aapt dump resources " + FRAMEWORK + " failed");
        return attrs;
    }

    static Map<String, String> ids(Path rJava) throws IOException {
        Map<String, String> ids = new HashMap<>();
        String type = "";
        for (String line : Files.readAllLines(rJava)) {
            Matcher c = Pattern.compile("class (\\w+)").matcher(line), f = Pattern.compile("int (\\w+)\\s*=\\s*(0x\\w+)").matcher(line);
            if (c.find()) type = c.group(1);
            else if (f.find()) ids.put(type + "." + f.group(1), f.group(2));
        }
        return ids;
    }

    static void unjar(InputStream in, Path dir) throws IOException {
        ZipInputStream jar = new ZipInputStream(in);
        for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
            Path out = dir.resolve(e.getName()).normalize();
            if (e.isDirectory() || !out.startsWith(dir)) continue;
            Files.createDirectories(out.getParent());
            Files.copy(jar, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    static List<Path> list(Path dir, String suffix) throws IOException {
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.walk(dir)) {
            return s.filter(p -> p.toString().endsWith(suffix)).sorted().collect(Collectors.toList());
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }

    static void fail(String message) {
        System.err.println("AarStep: " + message);
        System.exit(1);
    }
}
