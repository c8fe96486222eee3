#!/usr/bin/env python3
"""The Android part of the Maven build, run at generate-sources (there is no Android Gradle plugin).

- Every AAR's classes.jar and libs/*.jar go on the class path: main AARs into target/classes,
  test-only ones into target/test-classes.
- The app's resources are linked with the libraries' by Debian's aapt against framework-res.apk,
  after what aapt v1 cannot read is rewritten in a copy of the library resources.
- One R class per library holds the symbols of its own R.txt with the linked ids. The app keeps
  its checked-in R.java, whose numbers res/values/public.xml pins.
- Robolectric finds the manifest and the resources through test_config.properties.
"""
import glob
import io
import os
import re
import shutil
import subprocess
import zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
MAIN = os.path.join(ROOT, 'src', 'main')
T = os.path.join(ROOT, 'target')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
# framework-res.apk is API 29: library folders for API 30 and up name what it lacks.
NEWER_API = re.compile(r'-v([3-9]\d)$')
ID_DECLARATION = re.compile(r'<id name="([\w.]+)"|<item(?=[^>]*type="id")[^>]*name="([\w.]+)"')
SKIPPED = re.compile(r'^(module-info\.class|META-INF/versions/.*|META-INF/[^/]+\.(SF|RSA|DSA))$')


def unpack(aar, classes, libs):
    """Extracts the AAR's classes into classes and, when libs is given, its resources under it."""
    name = os.path.basename(aar)[:-4]
    with zipfile.ZipFile(aar) as z:
        for entry in z.namelist():
            if entry == 'classes.jar' or (entry.startswith('libs/') and entry.endswith('.jar')):
                with zipfile.ZipFile(io.BytesIO(z.read(entry))) as jar:
                    jar.extractall(classes, [e for e in jar.namelist() if not SKIPPED.match(e)])
        if libs is None:
            return None
        lib = os.path.join(libs, name)
        z.extractall(lib, [e for e in z.namelist() if e in ('R.txt', 'AndroidManifest.xml') or (
            e.startswith('res/') and e.count('/') == 2 and not NEWER_API.search(e.split('/')[1]))])
        return lib


def rewrite(res):
    """Rewrites, in place, what aapt v1 cannot read in a library's resource folder."""
    texts = {}
    for f in glob.glob(os.path.join(res, '*', '*.xml')):
        with open(f, encoding='utf-8') as fh:
            texts[f] = fh.read()
    macros = dict(m for t in texts.values() for m in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', t))
    declared = set(n for t in texts.values() for m in ID_DECLARATION.findall(t) for n in m if n)  # in values, not by @+id
    used = set(m for t in texts.values() for m in re.findall(r'@id/([\w.]+)', t))
    for f, t in texts.items():
        new = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', t)
        while '@macro/' in new:
            new = re.sub(r'@macro/([\w.]+)', lambda m: macros[m.group(1)], new)
        new = re.sub(r'<id name="([\w.]+)"\s*/>', r'<item type="id" name="\1"/>', new)
        new = re.sub(r'<attr [^>]*name="android:[^>]*>', lambda m: re.sub(r'\s+format="[^"]*"', '', m.group(0)), new)
        new = re.sub(r'<dimen name="([\w.]+)">(-?[\d.]+%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', new)
        # android:lStar is newer than API 29: an own attr whose styleable index keeps the R field's name.
        new = re.sub(r'<attr name="android:lStar"\s*/>', '<attr name="android_lStar" format="float"/>', new)
        new = re.sub(r'\s+android:lStar="[^"]*"', '', new)
        if new != t:
            with open(f, 'w', encoding='utf-8') as fh:
                fh.write(new)
    missing = sorted(used - declared)
    if missing:
        os.makedirs(os.path.join(res, 'values'), exist_ok=True)
        with open(os.path.join(res, 'values', 'undeclared_ids.xml'), 'w', encoding='utf-8') as fh:
            fh.write('<resources>\n%s</resources>\n' % ''.join('<item type="id" name="%s"/>\n' % i for i in missing))


def symbols(r_txt):
    """Reads an R.txt into {(type, name): (java type, value)}, in file order."""
    out = {}
    with open(r_txt, encoding='utf-8') as fh:
        for line in fh:
            parts = line.split(None, 3)
            if len(parts) == 4:
                out[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return out


def write_r(package, own, linked, out_dir):
    """Writes package.R with the library's own symbols and the values aapt gave them."""
    classes = {}
    for (kind, name), (java_type, _) in own.items():
        if (kind, name) in linked:
            classes.setdefault(kind, []).append('        public static %s %s = %s;\n' % (java_type, name, linked[(kind, name)][1]))
    path = os.path.join(out_dir, *package.split('.'), 'R.java')
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'w', encoding='utf-8') as fh:
        fh.write('package %s;\n\npublic final class R {\n' % package)
        for kind, fields in classes.items():
            fh.write('    public static final class %s {\n%s    }\n' % (kind, ''.join(fields)))
        fh.write('}\n')


def main():
    classes, test_classes = os.path.join(T, 'classes'), os.path.join(T, 'test-classes')
    libs, gen = os.path.join(T, 'aar', 'libs'), os.path.join(T, 'generated-sources', 'r')
    for d in (libs, gen, os.path.join(T, 'aapt')):
        shutil.rmtree(d, ignore_errors=True)
        os.makedirs(d)
    main_aars = sorted(glob.glob(os.path.join(T, 'aar', 'main', '*.aar')))
    main_names = set(os.path.basename(a) for a in main_aars)
    for aar in sorted(glob.glob(os.path.join(T, 'aar', 'test', '*.aar'))):
        if os.path.basename(aar) not in main_names:
            unpack(aar, test_classes, None)
    lib_dirs = [unpack(aar, classes, libs) for aar in main_aars]
    command = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
               '-M', os.path.join(MAIN, 'AndroidManifest.xml'), '-S', os.path.join(MAIN, 'res')]
    for lib in lib_dirs:
        if os.path.isdir(os.path.join(lib, 'res')):
            rewrite(os.path.join(lib, 'res'))
            command += ['-S', os.path.join(lib, 'res')]
    apk, aapt_dir = os.path.join(T, 'resources.ap_'), os.path.join(T, 'aapt')
    command += ['-I', FRAMEWORK, '-F', apk, '-J', aapt_dir, '--output-text-symbols', aapt_dir]
    subprocess.run(command, check=True)
    packages = {}
    for lib in lib_dirs:
        with open(os.path.join(lib, 'AndroidManifest.xml'), encoding='utf-8') as fh:
            package = re.search(r'package="([\w.]+)"', fh.read()).group(1)
        if os.path.isfile(os.path.join(lib, 'R.txt')):
            packages.setdefault(package, {}).update(symbols(os.path.join(lib, 'R.txt')))
    linked = symbols(os.path.join(aapt_dir, 'R.txt'))
    for package, own in packages.items():
        if own:
            write_r(package, own, linked, gen)
    config = os.path.join(test_classes, 'com', 'android', 'tools', 'test_config.properties')
    os.makedirs(os.path.dirname(config), exist_ok=True)
    with open(config, 'w', encoding='utf-8') as fh:
        fh.write('android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.proxy.videowidget\n'
                 % (os.path.join(MAIN, 'AndroidManifest.xml'), apk))


if __name__ == '__main__':
    main()
