#!/usr/bin/env python3
"""Android part of the Maven build (run by exec-maven-plugin in generate-sources).

Maven puts no AAR on a class path and has no resource compiler, so this script:
1. unpacks the classes of every AAR that maven-dependency-plugin
   copied into target/aar into target/classes (test-only AARs into target/test-classes);
2. copies each AAR's res/ into target/aar-res, rewritten so that Debian's aapt (version 1) reads it;
3. runs aapt over the app's res and the libraries' res together, writing R.java for the app,
   for every library and for the other packages the code takes R from, all with one set of ids,
   and the compiled resources (target/resources.ap_) that Robolectric loads;
4. writes Robolectric's test_config.properties;
5. mirrors the Java files of src/main/java (links, no .kt) into target/java-view, the Java source root
   that Kotlin resolves against, so that Kotlin compiles only the .kt files that pom.xml lists.
"""
import os, re, shutil, subprocess, sys, zipfile

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(BASE, 'target')
AAR = os.path.join(TARGET, 'aar')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
TEST_ONLY = {'monitor', 'espresso-idling-resource'}
# Packages of the project's own code that take R from their own package.
OWN_R = ['mobi.sytario.core', 'vn.galvevik.sytario']


def unpack_classes(name, folder):
    out = os.path.join(TARGET, 'test-classes' if name in TEST_ONLY else 'classes')
    jars = [os.path.join(folder, 'classes.jar')]
    libs = os.path.join(folder, 'libs')
    if os.path.isdir(libs):
        jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs))]
    for jar in jars:
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                for member in z.namelist():
                    if member.endswith('.class') and not member.startswith('META-INF/'):
                        z.extract(member, out)


def inline_macros(res):
    macros = {}
    for folder in os.listdir(res):
        if folder.startswith('values'):
            for f in os.listdir(os.path.join(res, folder)):
                text = open(os.path.join(res, folder, f), encoding='utf-8').read()
                for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', text):
                    macros[m.group(1)] = m.group(2).strip()
    return macros


def rewrite_values(text, macros):
    text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
    text = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), text)

    def styleable(m):
        body = re.sub(r'<attr format="[^"]*" (name="android:[^"]+")', r'<attr \1', m.group(0))
        body = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', body)
        return body.replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')
    text = re.sub(r'<declare-styleable.*?</declare-styleable>', styleable, text, flags=re.S)
    text = re.sub(r'<dimen name="([^"]+)">([-0-9.]+%)</dimen>',
                  r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', text)
    return text


def copy_res(name, src):
    dst = os.path.join(TARGET, 'aar-res', name)
    shutil.rmtree(dst, ignore_errors=True)
    macros = inline_macros(src)
    for folder in sorted(os.listdir(src)):
        m = re.search(r'-v(\d+)(-|$)', folder)
        if m and int(m.group(1)) >= 31:
            continue
        os.makedirs(os.path.join(dst, folder), exist_ok=True)
        for f in os.listdir(os.path.join(src, folder)):
            path = os.path.join(src, folder, f)
            if not f.endswith('.xml'):
                shutil.copy(path, os.path.join(dst, folder, f))
                continue
            text = open(path, encoding='utf-8').read()
            if folder.startswith('values'):
                text = rewrite_values(text, macros)
            else:
                text = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), text)
                text = re.sub(r'"@id/', '"@+id/', text)
                text = text.replace('android:lStar=', 'lStar=').replace('<item lStar=', '<item app:lStar=')
                if 'app:lStar' in text and 'xmlns:app=' not in text:
                    text = re.sub(r'(<selector)', r'\1 xmlns:app="http://schemas.android.com/apk/res-auto"', text, count=1)
            open(os.path.join(dst, folder, f), 'w', encoding='utf-8').write(text)
    return dst


def package_of(manifest):
    return re.search(r'package="([^"]+)"', open(manifest, encoding='utf-8').read()).group(1)


def java_view():
    src, view = os.path.join(BASE, 'src/main/java'), os.path.join(TARGET, 'java-view')
    shutil.rmtree(view, ignore_errors=True)
    for root, _, files in os.walk(src):
        for f in files:
            if f.endswith('.java'):
                dst = os.path.join(view, os.path.relpath(root, src))
                os.makedirs(dst, exist_ok=True)
                os.symlink(os.path.join(root, f), os.path.join(dst, f))


def main():
    java_view()
    res_dirs, packages = [], []
    for aar in sorted(f for f in os.listdir(AAR) if f.endswith(".aar")):
        name = aar[:-len('.aar')]
        folder = os.path.join(TARGET, 'aar-unpacked', name)
        shutil.rmtree(folder, ignore_errors=True)
        with zipfile.ZipFile(os.path.join(AAR, aar)) as z:
            z.extractall(folder)
        unpack_classes(name, folder)
        if name in TEST_ONLY:
            continue
        manifest = os.path.join(folder, 'AndroidManifest.xml')
        if os.path.exists(manifest):
            packages.append(package_of(manifest))
        if os.path.isdir(os.path.join(folder, 'res')) and os.listdir(os.path.join(folder, 'res')):
            res_dirs.append(copy_res(name, os.path.join(folder, 'res')))
    gen = os.path.join(TARGET, 'generated-sources', 'r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', os.path.join(BASE, 'src/main/AndroidManifest.xml'),
           '-S', os.path.join(BASE, 'src/main/res')]
    for d in res_dirs:
        cmd += ['-S', d]
    cmd += ['-I', FRAMEWORK, '-J', gen, '-F', os.path.join(TARGET, 'resources.ap_'),
            '--extra-packages', ':'.join(sorted(set(packages + OWN_R)))]
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode != 0:
        sys.stderr.write(r.stdout + r.stderr)
        sys.exit(r.returncode)
    props = os.path.join(TARGET, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(props, exist_ok=True)
    with open(os.path.join(props, 'test_config.properties'), 'w') as f:
        f.write('android_resource_apk=%s\n' % os.path.join(TARGET, 'resources.ap_'))
        f.write('android_merged_manifest=%s\n' % os.path.join(BASE, 'src/main/AndroidManifest.xml'))
        f.write('android_custom_package=mobi.sytario.mama\n')


if __name__ == '__main__':
    main()
