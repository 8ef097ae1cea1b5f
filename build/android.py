#!/usr/bin/env python3
"""Android part of the Maven build (run by exec-maven-plugin in generate-sources).

Maven puts no AAR on a class path and has no resource compiler, so this script:
1. unpacks the classes of every AAR that maven-dependency-plugin
   copied into target/aar into target/classes (test-only AARs into target/test-classes);
2. copies each AAR's res/ into target/aar-res, rewritten so that Debian's aapt (version 1) reads it;
3. runs aapt over the app's res and the libraries' res together, writing R.java for the app,
   for every library and for the other packages the code takes R from, all with one set of ids,
   and the compiled resources (target/resources.ap_) that Robolectric loads;
4. compiles each feature split that has src/main/res-NAME into its own package (see SPLITS) and puts that
   package, with the split's own ids, into the resources.arsc of target/resources.ap_;
5. writes Robolectric's test_config.properties;
6. mirrors the Java files of src/main/java (links, no .kt) into target/java-view, the Java source root
   that Kotlin resolves against, so that Kotlin compiles only the .kt files that pom.xml lists.
"""
import os, re, shutil, struct, subprocess, sys, zipfile

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(BASE, 'target')
AAR = os.path.join(TARGET, 'aar')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
TEST_ONLY = {'monitor', 'espresso-idling-resource'}
# Packages of the project's own code that take R from their own package.
OWN_R = ['mobi.sytario.core', 'vn.galvevik.sytario', 'app.sytario', 'mobi.sytario.hotel']
# Feature splits: the resources in src/main/res-NAME form package PACKAGE with package byte BYTE, the byte
# of the numeric ids that the code uses for them (aapt itself numbers every package 0x7f).
SPLITS = [('bottomsheet', 'mobi.sytario.bottomsheet', 0x7d),
          ('fastsky', 'mobi.sytario.fastsky', 0x7e),
          ('balloon', 'mobi.sytario.balloon', 0x7b)]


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
                    # a library's .kotlin_module names the files of its top-level functions for kotlinc
                    if (member.endswith('.class') and not member.startswith('META-INF/')) or member.endswith('.kotlin_module'):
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


def aapt(cmd):
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode != 0:
        sys.stderr.write(r.stdout + r.stderr)
        sys.exit(r.returncode)


def public_base():
    """A copy of the base's resources.arsc with every entry public: aapt takes another package's
    ?attr/x and app:x attributes only when they are public."""
    with zipfile.ZipFile(os.path.join(TARGET, 'resources.ap_')) as z:
        arsc = bytearray(z.read('resources.arsc'))
    at = struct.unpack_from('<H', arsc, 2)[0]
    at += struct.unpack_from('<I', arsc, at + 4)[0]
    while at < len(arsc):
        head, size = struct.unpack_from('<HI', arsc, at + 2)
        p = at + head
        while p < at + size:
            kind, h, chunk = struct.unpack_from('<HHI', arsc, p)
            if kind == 0x202:
                for q in range(p + h, p + h + 4 * struct.unpack_from('<I', arsc, p + 12)[0], 4):
                    struct.pack_into('<I', arsc, q, struct.unpack_from('<I', arsc, q)[0] | 0x40000000)
            p += chunk
        at += size
    with zipfile.ZipFile(os.path.join(TARGET, 'split-base.ap_'), 'w') as z:
        z.writestr('resources.arsc', bytes(arsc))


def compile_split(name, package, byte, gen):
    """aapt builds the split as a shared library (package 0x00) under the base's name, against the base:
    its own references come out 0x00...., while names that the base has (@color/colorPrimary,
    ?attr/colorPrimary, app:layout_constraintTop_toTopOf, an @+id/ the base has) resolve to the base's
    0x7f ids, and aapt refuses a split resource whose name the base already has. Its R class gets the
    split's byte."""
    out = os.path.join(TARGET, 'split-' + name)
    shutil.rmtree(out, ignore_errors=True)
    os.makedirs(out)
    manifest = os.path.join(out, 'AndroidManifest.xml')
    open(manifest, 'w').write('<manifest package="mobi.sytario.mama"/>\n')
    aapt(['aapt', 'package', '-f', '-m', '--shared-lib', '--custom-package', package, '-M', manifest,
          '-S', os.path.join(BASE, 'src/main/res-' + name), '-I', FRAMEWORK,
          '-I', os.path.join(TARGET, 'split-base.ap_'), '-J', out, '-F', os.path.join(out, 'split.ap_')])
    r_java = os.path.join(*package.split('.'), 'R.java')
    text = open(os.path.join(out, r_java)).read()
    text = re.sub(r'\n    public static void onResourcesLoaded.*?\n    }\n', '\n', text, flags=re.S)
    text = re.sub(r'0x00([0-9a-f]{6})\b', lambda m: '0x%02x%s' % (byte, m.group(1)), text)
    text = add_base_ids(text, name, gen)
    os.makedirs(os.path.dirname(os.path.join(gen, r_java)), exist_ok=True)
    open(os.path.join(gen, r_java), 'w').write(text.replace('public static int', 'public static final int'))
    return os.path.join(out, 'split.ap_')


def add_base_ids(text, name, gen):
    """An @+id/ of the split that the base already has resolves to the base's id, and aapt leaves it out of
    the split's R: it joins the split's R.id with the base's value, as a feature's R holds its base's ids."""
    base = open(os.path.join(gen, 'mobi', 'sytario', 'mama', 'R.java')).read()
    base_ids = dict(re.findall(r'int (\w+)=(0x7f[0-9a-f]{6});', re.search(r'class id \{(.*?)\n    \}', base, re.S).group(1)))
    used = set()
    for root, _, files in os.walk(os.path.join(BASE, 'src/main/res-' + name)):
        for f in files:
            if f.endswith('.xml'):
                used.update(re.findall(r'@\+id/(\w+)', open(os.path.join(root, f)).read()))
    block = re.search(r'public static final class id \{', text)
    own = set(re.findall(r'int (\w+)=', text[block.end():text.index('\n    }', block.end())])) if block else set()
    extra = ''.join('        public static final int %s=%s;\n' % (n, base_ids[n]) for n in sorted(used - own) if n in base_ids)
    if not extra:
        return text
    if block:
        return text[:block.end()] + '\n' + extra + text[block.end():]
    return text.replace('public final class R {', 'public final class R {\n    public static final class id {\n' + extra + '    }', 1)


def fix_id(buf, at, byte):
    rid = struct.unpack_from('<I', buf, at)[0]
    if rid and not rid >> 24:
        struct.pack_into('<I', buf, at, rid | byte << 24)


def fix_value(buf, at, byte, shift):
    """A Res_value: the split's own (dynamic) references get its byte; its strings move by shift."""
    kind, data = struct.unpack_from('<BI', buf, at + 3)
    if kind in (1, 2, 7, 8) and data and not data >> 24:
        struct.pack_into('<BI', buf, at + 3, {7: 1, 8: 2}.get(kind, kind), data | byte << 24)
    elif kind == 3 and shift:
        struct.pack_into('<I', buf, at + 4, data + shift)


def fix_package(chunk, package, byte, shift):
    """The split's ResTable_package with its id, name, references and global string indexes set."""
    pkg = bytearray(chunk)
    struct.pack_into('<I', pkg, 8, byte)
    pkg[12:268] = package.encode('utf-16-le').ljust(256, b'\0')
    at = struct.unpack_from('<H', pkg, 2)[0]
    while at < len(pkg):
        kind, head, size = struct.unpack_from('<HHI', pkg, at)
        if kind == 0x201:
            count, start = struct.unpack_from('<II', pkg, at + 12)
            for i in range(count):
                off = struct.unpack_from('<I', pkg, at + head + 4 * i)[0]
                if off == 0xffffffff:
                    continue
                e = at + start + off
                esize, flags = struct.unpack_from('<HH', pkg, e)
                if flags & 1:  # a bag: its parent, then (name, value) pairs
                    fix_id(pkg, e + 8, byte)
                    for m in range(struct.unpack_from('<I', pkg, e + 12)[0]):
                        fix_id(pkg, e + esize + 12 * m, byte)
                        fix_value(pkg, e + esize + 12 * m + 4, byte, shift)
                else:
                    fix_value(pkg, e + esize, byte, shift)
        at += size
    return bytes(pkg)


def fix_xml(data, byte):
    """A compiled XML file of the split: its attribute ids and attribute values."""
    xml = bytearray(data)
    at = 8
    while at < len(xml):
        kind, head, size = struct.unpack_from('<HHI', xml, at)
        if kind == 0x180:
            for p in range(at + 8, at + size, 4):
                fix_id(xml, p, byte)
        elif kind == 0x102:
            start, step, count = struct.unpack_from('<HHH', xml, at + 24)
            for i in range(count):
                fix_value(xml, at + 16 + start + step * i + 12, byte, 0)
        at += size
    return bytes(xml)


def pool_strings(pool):
    """The strings of a ResStringPool without styles (aapt writes a shared library's as UTF-16)."""
    head, _, count, styles, flags, start = struct.unpack_from('<HIIIII', pool, 2)
    assert not styles, 'split strings must be without styles'
    out = []
    for i in range(count):
        p = start + struct.unpack_from('<I', pool, head + 4 * i)[0]
        if flags & 0x100:
            p += 2 if pool[p] & 0x80 else 1
            n, p = pool[p], p + 1
            if n & 0x80:
                n, p = (n & 0x7f) << 8 | pool[p], p + 1
            out.append(pool[p:p + n].decode('utf-8'))
        else:
            n, p = struct.unpack_from('<H', pool, p)[0], p + 2
            if n & 0x8000:
                n, p = (n & 0x7fff) << 16 | struct.unpack_from('<H', pool, p)[0], p + 2
            out.append(pool[p:p + 2 * n].decode('utf-16-le'))
    return out


def append_strings(pool, strings):
    """The UTF-8 ResStringPool chunk pool with strings added at its end (its styles stay as they are)."""
    head, size, count, styles, flags, start, style_start = struct.unpack_from('<HIIIIII', pool, 2)
    assert flags & 0x100, 'the base strings must be UTF-8'
    size8 = lambda n: bytes([n]) if n < 0x80 else bytes([n >> 8 | 0x80, n & 0xff])
    offsets = bytearray(pool[head:head + 4 * count])
    data = bytearray(pool[start:style_start or size])
    for s in strings:
        offsets += struct.pack('<I', len(data))
        b = s.encode('utf-8')
        data += size8(len(s.encode('utf-16-le')) // 2) + size8(len(b)) + b + b'\0'
    data += b'\0' * (-len(data) % 4)
    body = offsets + pool[head + 4 * count:start] + data + (pool[style_start:size] if styles else b'')
    start = head + len(offsets) + 4 * styles
    return struct.pack('<HHIIIIII', 1, head, head + len(body), count + len(strings), styles, flags & ~1,
                       start, start + len(data) if styles else 0) + body


def add_splits(splits):
    """Puts each compiled split's package into the base resources.arsc of target/resources.ap_, its strings
    after the base's global strings and its files under res-NAME/."""
    ap_ = os.path.join(TARGET, 'resources.ap_')
    with zipfile.ZipFile(ap_) as z:
        entries = [(i, z.read(i)) for i in z.infolist()]
    arsc = dict((i.filename, data) for i, data in entries)['resources.arsc']
    head, _, packages = struct.unpack_from('<HII', arsc, 2)
    end = head + struct.unpack_from('<I', arsc, head + 4)[0]
    pool, chunks, strings, files = arsc[head:end], [arsc[end:]], [], []
    shift = struct.unpack_from('<I', pool, 8)[0]
    for name, package, byte, split_ap in splits:
        with zipfile.ZipFile(split_ap) as z:
            table = z.read('resources.arsc')
            start = struct.unpack_from('<H', table, 2)[0]
            stop = start + struct.unpack_from('<I', table, start + 4)[0]
            own = pool_strings(table[start:stop])
            for f in z.namelist():
                if f.startswith('res/'):
                    path = 'res-%s/%s' % (name, f[4:])
                    own = [path if s == f else s for s in own]
                    data = z.read(f)
                    files.append((path, fix_xml(data, byte) if data[:4] == b'\3\0\x08\0' else data))
        chunks.append(fix_package(table[stop:], package, byte, shift + len(strings)))
        strings += own
    body = append_strings(pool, strings) + b''.join(chunks)
    arsc = struct.pack('<HHII', 2, head, head + len(body), packages + len(splits)) + body
    with zipfile.ZipFile(ap_ + '.tmp', 'w') as z:
        for info, data in entries:
            z.writestr(info, arsc if info.filename == 'resources.arsc' else data)
        for path, data in files:
            z.writestr(zipfile.ZipInfo(path), data, zipfile.ZIP_DEFLATED)
    os.replace(ap_ + '.tmp', ap_)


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
    aapt(cmd)
    splits = [split for split in SPLITS if os.path.isdir(os.path.join(BASE, 'src/main/res-' + split[0]))]
    if splits:
        public_base()
        add_splits([(name, package, byte, compile_split(name, package, byte, gen)) for name, package, byte in splits])
    props = os.path.join(TARGET, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(props, exist_ok=True)
    with open(os.path.join(props, 'test_config.properties'), 'w') as f:
        f.write('android_resource_apk=%s\n' % os.path.join(TARGET, 'resources.ap_'))
        f.write('android_merged_manifest=%s\n' % os.path.join(BASE, 'src/main/AndroidManifest.xml'))
        f.write('android_custom_package=mobi.sytario.mama\n')


if __name__ == '__main__':
    main()
