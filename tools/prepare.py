#!/usr/bin/env python3
"""Build step run by Maven in generate-sources (see pom.xml and README).

1. Copies src/main/java, less the files named in tools/not-built.txt, and stubs/ to the
   staged source folder that both compilers read.
2. Unpacks the AARs that Maven resolved (target/aar-main.txt, target/aar-test.txt): their
   classes go into target/classes (test-only ones into target/test-classes), their res/ is
   rewritten where Debian's aapt 1 rejects it.
3. Runs aapt: R.java for com.dormeno.app (nested classes non-final) plus small R classes for
   each library package, and the resources apk that Robolectric loads.
"""
import glob, os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, "target")  # replaced by the third argument
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
ANDROID_ALL = os.path.expanduser(
    "~/.m2/repository/org/robolectric/android-all/15-robolectric-14663667-2/"
    "android-all-15-robolectric-14663667-2.jar")
PACKAGE = "com.dormeno.app"
STUB_VALUES = {"color": "#000000", "drawable": "#000000", "dimen": "0dp", "integer": "0", "bool": "false", "string": ""}


def run(*cmd, **kw):
    r = subprocess.run(cmd, capture_output=True, text=True, **kw)
    if r.returncode != 0:
        sys.stderr.write(r.stdout + r.stderr)
        sys.exit("failed: " + " ".join(cmd[:3]))
    return r.stdout


def stage_sources(listfile, staged):
    src = os.path.join(ROOT, "src", "main", "java")
    skip = set()
    if os.path.exists(listfile):
        for line in open(listfile, encoding="utf-8"):
            line = line.strip()
            if line and not line.startswith("#"):
                skip.add(line)
    shutil.rmtree(staged, ignore_errors=True)
    for top in (src, os.path.join(ROOT, "stubs")):
        for dirpath, _, files in os.walk(top):
            for f in files:
                rel = os.path.relpath(os.path.join(dirpath, f), top)
                if (top == src and rel in skip) or not f.endswith((".java", ".kt")):
                    continue
                dst = os.path.join(staged, rel)
                os.makedirs(os.path.dirname(dst), exist_ok=True)
                shutil.copy2(os.path.join(dirpath, f), dst)


def aar_list(name):
    path = os.path.join(TARGET, name)
    if not os.path.exists(path):
        return []
    text = open(path).read().strip()
    return [p for p in text.split(os.pathsep) if p]


def fix_values(text):
    text = re.sub(r"<id\s+name=", '<item type="id" name=', text)
    text = re.sub(r'(<item type="id" name="[^"]*")\s*/>', r"\1/>", text)
    text = re.sub(r'<dimen name="([^"]+)">(-?[0-9.]+%p?)</dimen>',
                  r'<item name="\1" type="fraction">\2</item>', text)

    def strip_format(m):
        return re.sub(r'<attr\b[^>]*name="android:[^"]+"[^>]*?/?>',
                      lambda a: re.sub(r'\s+format="[^"]*"', "", a.group(0)), m.group(0))
    return re.sub(r"<declare-styleable.*?</declare-styleable>", strip_format, text, flags=re.S)


def unpack(aar, dest_res, classes_dir):
    name = os.path.splitext(os.path.basename(aar))[0]
    out = os.path.join(TARGET, "aar", name)
    if not os.path.exists(os.path.join(out, ".done")):
        shutil.rmtree(out, ignore_errors=True)
        with zipfile.ZipFile(aar) as z:
            z.extractall(out)
        for values in glob.glob(os.path.join(out, "res", "values*", "*.xml")):
            text = open(values, encoding="utf-8").read()
            fixed = fix_values(text)
            if fixed != text:
                open(values, "w", encoding="utf-8").write(fixed)
        open(os.path.join(out, ".done"), "w").close()
    for jar in [os.path.join(out, "classes.jar")] + glob.glob(os.path.join(out, "libs", "*.jar")):
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                for n in z.namelist():
                    if n.endswith((".class", ".kotlin_module")):
                        z.extract(n, classes_dir)
    manifest = open(os.path.join(out, "AndroidManifest.xml"), encoding="utf-8").read()
    pkg = re.search(r'package="([^"]+)"', manifest).group(1)
    res = os.path.join(out, "res")
    if os.path.isdir(res) and os.listdir(res):
        dest_res.append(res)
    return pkg


def fix_cross_references(res_dirs):
    """Expands material's macros and points @dimen/ references at dimens made fractions."""
    macros, fractions = {}, set()
    for d in res_dirs:
        for f in glob.glob(os.path.join(d, "values*", "*.xml")):
            text = open(f, encoding="utf-8").read()
            for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', text):
                macros[m.group(1)] = m.group(2).strip()
            fractions.update(re.findall(r'<item name="([^"]+)" type="fraction">', text))
    for d in res_dirs:
        for f in glob.glob(os.path.join(d, "*", "*.xml")):
            text = open(f, encoding="utf-8").read()
            fixed = re.sub(r"\s*<macro name=\"[^\"]+\">[^<]*</macro>", "", text)
            for _ in range(3):
                fixed = re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: macros.get(m.group(1), m.group(0)), fixed)
            fixed = re.sub(r"@dimen/([A-Za-z0-9_.]+)",
                           lambda m: "@fraction/" + m.group(1) if m.group(1) in fractions else m.group(0), fixed)
            if fixed != text:
                open(f, "w", encoding="utf-8").write(fixed)


def ids_file(res_dirs):
    ids = set()
    for d in res_dirs:
        for f in glob.glob(os.path.join(d, "*", "*.xml")):
            ids.update(re.findall(r"@\+id/([A-Za-z0-9_.]+)", open(f, encoding="utf-8").read()))
    out = os.path.join(TARGET, "ids-res", "values")
    os.makedirs(out, exist_ok=True)
    with open(os.path.join(out, "ids.xml"), "w") as w:
        w.write("<resources>\n")
        for i in sorted(ids):
            w.write('  <item type="id" name="%s"/>\n' % i)
        w.write("</resources>\n")
    return os.path.dirname(out)


def android_stub():
    """An 'android' package with the public ids of SDK 35 that framework-res.apk (API 29) lacks."""
    apk = os.path.join(TARGET, "android-stub.apk")
    if os.path.exists(apk):
        return apk
    known, type_bytes = set(), {}
    for line in run("aapt", "dump", "resources", FRAMEWORK).splitlines():
        m = re.match(r"\s+spec resource 0x(..)(..)(....) android:([a-z]+)/(\S+): flags=0x(\S+)", line)
        if m:
            type_bytes.setdefault(m.group(4), m.group(2))
            if int(m.group(6), 16) & 0x40000000:
                known.add((m.group(4), m.group(5)))
    lister = os.path.join(TARGET, "RList.java")
    with open(lister, "w") as w:
        w.write("public class RList { public static void main(String[] a) throws Exception {"
                " for (Class<?> c : Class.forName(\"android.R\").getClasses())"
                " for (java.lang.reflect.Field f : c.getFields())"
                " if (f.getType() == int.class) System.out.println(c.getSimpleName()+\" \"+f.getName()+\" \"+f.getInt(null)); } }")
    out = run("java", "-cp", ANDROID_ALL, lister)
    stub = os.path.join(TARGET, "android-stub")
    os.makedirs(os.path.join(stub, "res", "values"), exist_ok=True)
    publics, defs = [], []
    for line in out.splitlines():
        rtype, name, value = line.split()
        rid = "%08x" % (int(value) & 0xffffffff)
        if (rtype, name) in known or rtype not in type_bytes or rid[2:4] != type_bytes[rtype]:
            continue
        publics.append('<public type="%s" name="%s" id="0x%s"/>' % (rtype, name, rid))
        if rtype == "attr":
            defs.append('<attr name="%s" format="reference|string|integer|boolean|color|float|dimension|fraction"/>' % name)
        elif rtype == "style":
            defs.append('<style name="%s"/>' % name)
        elif rtype == "id":
            defs.append('<item type="id" name="%s"/>' % name)
        elif rtype in STUB_VALUES:
            defs.append('<item type="%s" name="%s">%s</item>' % (rtype, name, STUB_VALUES[rtype]))
        else:
            publics.pop()
    with open(os.path.join(stub, "res", "values", "public.xml"), "w") as w:
        w.write("<resources>\n" + "\n".join(defs + publics) + "\n</resources>\n")
    with open(os.path.join(stub, "AndroidManifest.xml"), "w") as w:
        w.write('<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n')
    run("aapt", "package", "-f", "-x", "-M", os.path.join(stub, "AndroidManifest.xml"),
        "-S", os.path.join(stub, "res"), "-F", apk)
    return apk


def aapt(res_dirs, library_packages):
    gen = os.path.join(TARGET, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    apk = os.path.join(TARGET, "resources.ap_")
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", os.path.join(ROOT, "src", "main", "AndroidManifest.xml"),
           "-I", android_stub(), "-I", FRAMEWORK, "-J", gen, "-F", apk]
    assets = os.path.join(ROOT, "src", "main", "assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    for d in res_dirs:
        cmd += ["-S", d]
    run(*cmd)
    rfile = os.path.join(gen, *PACKAGE.split("."), "R.java")
    text = open(rfile, encoding="utf-8").read().replace("public static final class", "public static class")
    open(rfile, "w", encoding="utf-8").write(text)
    kinds = re.findall(r"public static class (\w+) \{", text)
    for pkg in sorted(set(library_packages) - {PACKAGE}):
        d = os.path.join(gen, *pkg.split("."))
        os.makedirs(d, exist_ok=True)
        with open(os.path.join(d, "R.java"), "w") as w:
            w.write("package %s;\npublic final class R {\n" % pkg)
            for k in kinds:
                w.write("  public static final class %s extends %s.R.%s {}\n" % (k, PACKAGE, k))
            w.write("}\n")
    return apk


def main():
    global TARGET
    listfile, staged, TARGET = sys.argv[1], sys.argv[2], sys.argv[3]
    stage_sources(listfile, staged)
    classes = os.path.join(TARGET, "classes")
    test_classes = os.path.join(TARGET, "test-classes")
    res_dirs = [os.path.join(ROOT, "src", "main", "res")]
    main_aars = aar_list("aar-main.txt")
    packages = [unpack(a, res_dirs, classes) for a in main_aars]
    for a in aar_list("aar-test.txt"):
        if a not in main_aars:
            unpack(a, [], test_classes)
    fix_cross_references(res_dirs[1:])
    res_dirs.append(ids_file(res_dirs))
    apk = aapt(res_dirs, packages)
    conf = os.path.join(test_classes, "com", "android", "tools")
    os.makedirs(conf, exist_ok=True)
    with open(os.path.join(conf, "test_config.properties"), "w") as w:
        w.write("android_merged_manifest=%s\n" % os.path.join(ROOT, "src", "main", "AndroidManifest.xml"))
        w.write("android_resource_apk=%s\n" % apk)
        w.write("android_custom_package=%s\n" % PACKAGE)


if __name__ == "__main__":
    main()
