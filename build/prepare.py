#!/usr/bin/env python3
"""Build step run by Maven at initialize (see pom.xml).

1. Copies src/main/java and stubs/ to target/src-included, less the files listed in
   build-excludes.txt (files that don't compile with the rest yet).
2. Unzips each AAR's classes (listed by dependency:build-classpath in target/aars.txt) into
   target/aar-classes (target/aar-test-classes for test-only AARs), copied afresh into
   target/classes and target/test-classes on each build, and its res/ folder into
   target/aar-res, rewriting the three aapt2-only constructs that aapt v1 rejects.
3. Runs aapt: target/resources.ap_ and R.java for the app and every library package.
4. Writes Robolectric's test_config.properties.
"""
import os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, "target")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
# R packages the sources import besides the app's own (forceupdate keeps its R$string.java)
EXTRA_PACKAGES = ["jp.co.weltalin.android.customlog", "jp.co.weltalin.cybevio.sdk", "jp.co.weltalin.android.ads",
                  "jp.co.weltalin.android.yas.useractionlogger", "app"]
TEST_ONLY = ("androidx/test/",)


def excludes():
    # BUILD_EXCLUDES names another list (e.g. only the files that stay out for good).
    path = os.environ.get("BUILD_EXCLUDES") or os.path.join(ROOT, "build-excludes.txt")
    out = set()
    if os.path.exists(path):
        for line in open(path, encoding="utf-8"):
            line = line.split("#", 1)[0].strip()
            if line:
                out.add(line)
    return out


def copy_sources():
    dst = os.path.join(T, "src-included")
    shutil.rmtree(dst, ignore_errors=True)
    skip = excludes()
    for base in ("src/main/java", "stubs"):
        src = os.path.join(ROOT, base)
        for d, _, files in os.walk(src):
            for f in files:
                if not f.endswith((".kt", ".java")):
                    continue
                rel = os.path.relpath(os.path.join(d, f), src)
                if rel in skip or base + "/" + rel in skip:
                    continue
                os.makedirs(os.path.join(dst, os.path.dirname(rel)), exist_ok=True)
                shutil.copy2(os.path.join(d, f), os.path.join(dst, rel))


def fix_values(text):
    text = re.sub(r"<id\s+name=", '<item type="id" name=', text)

    def styleable(m):
        return re.sub(r'<attr\s+format="[^"]*"\s+(name="android:[^"]*")', r"<attr \1",
                      re.sub(r'(<attr\s+name="android:[^"]*")\s+format="[^"]*"', r"\1", m.group(0)))
    return re.sub(r"<declare-styleable.*?</declare-styleable>", styleable, text, flags=re.S)


def unpack_aars():
    listing = os.path.join(T, "aars.txt")
    aars = [p for p in open(listing).read().strip().split(os.pathsep) if p] if os.path.exists(listing) else []
    res_dirs, packages = [], []
    for aar in sorted(aars):
        name = os.path.basename(aar)[:-4]
        test_only = any(t in aar.replace(os.sep, "/") for t in TEST_ONLY)
        classes = os.path.join(T, "aar-test-classes" if test_only else "aar-classes")
        stamp = os.path.join(T, "aar-done", name)
        res_out = os.path.join(T, "aar-res", name)
        with zipfile.ZipFile(aar) as z:
            if not os.path.exists(stamp):
                for entry in z.namelist():
                    if entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                        with z.open(entry) as jar, zipfile.ZipFile(jar) as jz:
                            for member in jz.namelist():
                                if not member.startswith("META-INF/") or member.endswith(".kotlin_module"):
                                    jz.extract(member, classes)
                shutil.rmtree(res_out, ignore_errors=True)
                for entry in z.namelist():
                    if entry.startswith("res/") and not entry.endswith("/"):
                        data = z.read(entry)
                        if entry.endswith(".xml"):
                            text = data.decode("utf-8")
                            if "/values" in entry:
                                text = fix_values(text)
                            elif "/layout" in entry:
                                text = text.replace('"@id/', '"@+id/')
                            data = text.encode("utf-8")
                        out = os.path.join(res_out, entry)
                        os.makedirs(os.path.dirname(out), exist_ok=True)
                        open(out, "wb").write(data)
                os.makedirs(os.path.dirname(stamp), exist_ok=True)
                open(stamp, "w").close()
            manifest = z.read("AndroidManifest.xml").decode("utf-8") if "AndroidManifest.xml" in z.namelist() else ""
            rtxt = z.read("R.txt").decode("utf-8") if "R.txt" in z.namelist() else ""
        if test_only:
            continue
        if os.path.isdir(os.path.join(res_out, "res")):
            res_dirs.append(os.path.join(res_out, "res"))
        m = re.search(r'package="([^"]+)"', manifest)
        if m and rtxt.strip():
            packages.append(m.group(1))
    # A fresh class folder each build, so no class of a file that left the build stays behind
    for src, dst in (("aar-classes", "classes"), ("aar-test-classes", "test-classes")):
        shutil.rmtree(os.path.join(T, dst), ignore_errors=True)
        if os.path.isdir(os.path.join(T, src)):
            shutil.copytree(os.path.join(T, src), os.path.join(T, dst))
    return res_dirs, packages


def run_aapt(res_dirs, packages):
    manifest = os.path.join(ROOT, "src/main/AndroidManifest.xml")
    r_dir = os.path.join(T, "generated-sources/r")
    shutil.rmtree(r_dir, ignore_errors=True)
    os.makedirs(r_dir)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-crunch", "--no-version-vectors",
           "--min-sdk-version", "21", "--target-sdk-version", "34", "-M", manifest, "-I", FRAMEWORK,
           "-J", r_dir, "-F", os.path.join(T, "resources.ap_")]
    assets = os.path.join(ROOT, "src/main/assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    cmd += ["-S", os.path.join(ROOT, "src/main/res")]
    for d in res_dirs:
        cmd += ["-S", d]
    pkgs = [p for p in dict.fromkeys(packages + EXTRA_PACKAGES) if p != "jp.co.weltalin.android.ycalendar"]
    cmd += ["--extra-packages", ":".join(pkgs)]
    subprocess.run(cmd, check=True)


def test_config():
    d = os.path.join(T, "test-classes/com/android/tools")
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\n" % os.path.join(ROOT, "src/main/AndroidManifest.xml"))
        f.write("android_resource_apk=%s\n" % os.path.join(T, "resources.ap_"))
        f.write("android_merged_assets=%s\n" % os.path.join(ROOT, "src/main/assets"))
        f.write("android_custom_package=jp.co.weltalin.android.ycalendar\n")


if __name__ == "__main__":
    os.makedirs(T, exist_ok=True)
    copy_sources()
    res, pk = unpack_aars()
    run_aapt(res, pk)
    test_config()
