#!/usr/bin/env python3
"""Android part of the Maven build (generate-sources), run from the project root:
- mirrors the sources that compile (src/main/java less build/excluded.txt, plus stubs/ less the server stand-in in
  stubs/server, which the tests compile) into target/src-main;
- unpacks the AARs that maven-dependency-plugin copied to target/aars: classes into target/classes,
  res/ and assets/ for aapt (with the rewrites aapt v1 needs);
- pins the ids of org/elnenor/token/R.java with a generated values/public.xml, runs Debian's aapt;
- aapt puts attr at type 0x01 where R.java has anim: anim is pinned at 0x02 and the two types are swapped back
  in resources.arsc, the compiled XML files and R.txt;
- writes the R classes of the libraries and of the other packages of this app from the final R.txt;
- writes Robolectric's test_config.properties.
"""
import os, re, shutil, struct, subprocess, sys, zipfile

FRAMEWORK = sys.argv[1] if len(sys.argv) > 1 else '/usr/share/android-framework-res/framework-res.apk'
T = 'target'
APP_R = 'src/main/java/org/elnenor/token/R.java'
# packages of this app whose R aapt must make besides org.elnenor.token (R.java is in the sources)
APP_PACKAGES = ['org.elnenor.upi.security.pinactivitycomponent', 'ai.syrovio.app.security']


def fresh(path):
    shutil.rmtree(path, ignore_errors=True)
    os.makedirs(path)
    return path


def mirror_sources():
    excluded = set()
    if os.path.exists('build/excluded.txt'):
        for line in open('build/excluded.txt'):
            line = line.split('#')[0].strip()
            if line:
                excluded.add(line)
    out = fresh(f'{T}/src-main')
    for root in ('src/main/java', 'stubs'):
        for d, _, files in os.walk(root):
            for f in files:
                src = os.path.join(d, f)
                rel = os.path.relpath(src, root)
                if rel in excluded or not f.endswith(('.java', '.kt')) or (root == 'stubs' and rel.startswith('server/')):
                    continue
                dst = os.path.join(out, rel)
                os.makedirs(os.path.dirname(dst), exist_ok=True)
                os.symlink(os.path.abspath(src), dst)


def unpack_aars():
    libs = []
    base = f'{T}/aar'
    os.makedirs(base, exist_ok=True)
    os.makedirs(f'{T}/classes', exist_ok=True)
    for name in sorted(os.listdir(f'{T}/aars')):
        aar = f'{T}/aars/{name}'
        d = f'{base}/{name[:-4]}'
        if not os.path.exists(d + '/.done'):
            fresh(d)
            with zipfile.ZipFile(aar) as z:
                z.extractall(d)
            jars = [f'{d}/classes.jar']
            if os.path.isdir(d + '/libs'):
                jars += [f'{d}/libs/{j}' for j in os.listdir(d + '/libs')]
            for jar in jars:
                if os.path.exists(jar):
                    with zipfile.ZipFile(jar) as z:
                        for n in z.namelist():
                            if n.endswith('.class') and not n.startswith('META-INF/'):
                                z.extract(n, f'{T}/classes')
            if os.path.isdir(d + '/res'):
                fix_library_res(d + '/res')
            open(d + '/.done', 'w').close()
        pkg = re.search(r'package="([^"]+)"', open(d + '/AndroidManifest.xml').read()).group(1)
        libs.append((name, d, pkg))
    return libs


def fix_library_res(res):
    for d, _, files in os.walk(res):
        values = os.path.basename(d).startswith('values')
        for f in files:
            if not f.endswith('.xml'):
                continue
            p = os.path.join(d, f)
            s = open(p, encoding='utf-8').read()
            t = s
            if values:
                t = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', t)

                def strip_format(m):
                    t = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', m.group(0))
                    return re.sub(r'<attr\s+format="[^"]*"\s+(name="android:)', r'<attr \1', t)
                t = re.sub(r'<declare-styleable.*?</declare-styleable>', strip_format, t, flags=re.S)
            else:
                t = t.replace('"@id/', '"@+id/')
            if t != s:
                open(p, 'w', encoding='utf-8').write(t)


def read_app_r():
    ids, cls = [], None
    for line in open(APP_R):
        m = re.search(r'static final class (\w+)', line)
        if m:
            cls = m.group(1)
        m = re.search(r'int (\w+) = (0x[0-9a-f]+);', line)
        if m:
            ids.append((cls, m.group(1), int(m.group(2), 16)))
    return ids


def defined_resources(res):
    """(type, name) of each resource the app's res defines."""
    found = set()
    for d in os.listdir(res):
        typ = d.split('-')[0]
        for f in os.listdir(os.path.join(res, d)):
            p = os.path.join(res, d, f)
            if typ == 'values':
                s = open(p, encoding='utf-8').read()
                for tag, name in re.findall(r'<(\w[\w-]*)\s+name="([^"]+)"', s):
                    if tag == 'item':
                        continue
                    found.add(({'string-array': 'array', 'integer-array': 'array'}.get(tag, tag),
                               name.replace('.', '_')))
                for typ2, name in re.findall(r'<item\s+type="(\w+)"\s+name="([^"]+)"', s):
                    found.add((typ2, name))
                for name, typ2 in re.findall(r'<item\s+name="([^"]+)"\s+type="(\w+)"', s):
                    found.add((typ2, name))
            else:
                found.add((typ, f.split('.')[0]))
                if f.endswith('.xml'):
                    for name in re.findall(r'"@\+id/(\w+)"', open(p, encoding='utf-8').read()):
                        found.add(('id', name))
    return found


def app_res():
    out = fresh(f'{T}/res-app')
    if os.path.isdir('src/main/res'):
        shutil.copytree('src/main/res', out, dirs_exist_ok=True)
    os.makedirs(out + '/values', exist_ok=True)
    found = defined_resources(out)
    style_names = {}
    for d in os.listdir(out):
        if d.startswith('values'):
            for f in os.listdir(os.path.join(out, d)):
                for name in re.findall(r'<style\s+name="([^"]+)"', open(os.path.join(out, d, f)).read()):
                    style_names[name.replace('.', '_')] = name
    pub, ids = [], []
    for typ, name, value in read_app_r():
        if (typ, name) not in found:
            continue
        if typ == 'anim':  # swapped back to 0x01 after aapt
            value = (value & 0xff00ffff) | 0x00020000
        if typ == 'id':
            ids.append(f'  <item type="id" name="{name}"/>')
        pub.append(f'  <public type="{typ}" name="{style_names.get(name, name) if typ == "style" else name}" '
                   f'id="0x{value:08x}"/>')
    open(out + '/values/public.xml', 'w').write(
        '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' + '\n'.join(ids + pub) + '\n</resources>\n')
    return out


def swap(v):
    if v >> 16 == 0x7f01:
        return (v & 0xffff) | 0x7f020000
    if v >> 16 == 0x7f02:
        return (v & 0xffff) | 0x7f010000
    return v


def swap_word(b, off):
    struct.pack_into('<I', b, off, swap(struct.unpack_from('<I', b, off)[0]))


def swap_value(b, off):  # Res_value: size u16, res0 u8, dataType u8, data u32
    if b[off + 3] in (0x01, 0x02, 0x07, 0x08):
        swap_word(b, off + 4)


def swap_arsc(b):
    _, hsize, size = struct.unpack_from('<HHI', b, 0)
    pos = hsize
    while pos < size:
        ctype, chs, csize = struct.unpack_from('<HHI', b, pos)
        if ctype == 0x0200:
            swap_package(b, pos, chs, csize)
        pos += csize


def swap_package(b, start, hsize, size):
    type_strings = struct.unpack_from('<I', b, start + 268)[0]
    sp = start + type_strings
    _, sp_hs = struct.unpack_from('<HH', b, sp)
    o0, o1 = struct.unpack_from('<II', b, sp + sp_hs)
    struct.pack_into('<II', b, sp + sp_hs, o1, o0)
    pos = start + hsize
    while pos < start + size:
        ctype, chs, csize = struct.unpack_from('<HHI', b, pos)
        if ctype in (0x0201, 0x0202) and b[pos + 8] in (1, 2):
            b[pos + 8] = 3 - b[pos + 8]
        if ctype == 0x0201:
            count, entries_start = struct.unpack_from('<II', b, pos + 12)
            for i in range(count):
                off = struct.unpack_from('<I', b, pos + chs + 4 * i)[0]
                if off == 0xffffffff:
                    continue
                e = pos + entries_start + off
                esize, eflags = struct.unpack_from('<HH', b, e)
                if eflags & 1:
                    swap_word(b, e + 8)
                    n = struct.unpack_from('<I', b, e + 12)[0]
                    for k in range(n):
                        m = e + esize + 12 * k
                        swap_word(b, m)
                        swap_value(b, m + 4)
                else:
                    swap_value(b, e + esize)
        pos += csize


def swap_xml(b):
    _, hsize, size = struct.unpack_from('<HHI', b, 0)
    pos = hsize
    while pos < size:
        ctype, chs, csize = struct.unpack_from('<HHI', b, pos)
        if ctype == 0x0180:
            for off in range(pos + chs, pos + csize, 4):
                swap_word(b, off)
        elif ctype == 0x0102:
            ext = pos + chs
            astart, asize, acount = struct.unpack_from('<HHH', b, ext + 8)
            for k in range(acount):
                swap_value(b, ext + astart + asize * k + 12)
        elif ctype == 0x0104:
            swap_value(b, pos + chs + 4)
        pos += csize


def swap_apk(apk):
    tmp = apk + '.tmp'
    with zipfile.ZipFile(apk) as zin, zipfile.ZipFile(tmp, 'w') as zout:
        for info in zin.infolist():
            data = bytearray(zin.read(info))
            if info.filename == 'resources.arsc':
                swap_arsc(data)
            elif info.filename.endswith('.xml') and data[:2] == b'\x03\x00':
                swap_xml(data)
            zout.writestr(info, bytes(data))
    os.replace(tmp, apk)


def write_r(gen, pkg, lines):
    by_type = {}
    for line in lines:
        parts = line.split(' ', 3)
        by_type.setdefault(parts[1], []).append(parts)
    out = [f'package {pkg};\n\npublic final class R {{\n  private R() {{}}\n']
    for typ in sorted(by_type):
        out.append(f'  public static final class {typ} {{\n    private {typ}() {{}}\n')
        for kind, _, name, value in by_type[typ]:
            value = value.strip()
            if kind == 'int[]':
                value = 'new int[] ' + value
            out.append(f'    public static final {kind} {name} = {value};\n')
        out.append('  }\n')
    out.append('}\n')
    d = os.path.join(gen, *pkg.split('.'))
    os.makedirs(d, exist_ok=True)
    open(d + '/R.java', 'w').write(''.join(out))


def main():
    mirror_sources()
    libs = unpack_aars()
    res = app_res()
    assets = fresh(f'{T}/assets')
    for src in ['src/main/assets'] + [d + '/assets' for _, d, _ in libs]:
        if os.path.isdir(src):
            shutil.copytree(src, assets, dirs_exist_ok=True)
    order = ['material-', 'appcompat-1', 'appcompat-resources-']
    lib_res = sorted([d for _, d, _ in libs if os.path.isdir(d + '/res')],
                     key=lambda d: next((i for i, o in enumerate(order) if os.path.basename(d).startswith(o)), 9))
    rtxt = fresh(f'{T}/rtxt')
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', 'src/main/AndroidManifest.xml', '-I', FRAMEWORK, '-S', res]
    for d in lib_res:
        cmd += ['-S', d + '/res']
    cmd += ['-A', assets, '-J', fresh(f'{T}/aapt-java'), '--output-text-symbols', rtxt,
            '-F', f'{T}/resources.ap_']
    subprocess.run(cmd, check=True)
    if ' anim ' not in open(rtxt + '/R.txt').read().split(' 0x7f02', 1)[0].rsplit('\n', 1)[-1]:
        sys.exit('resources.py: the app defines no anim, so aapt did not put anim at type 0x02')
    swap_apk(f'{T}/resources.ap_')
    text = re.sub(r'0x7f0([12])([0-9a-f]{4})', lambda m: f'0x7f0{3 - int(m.group(1))}{m.group(2)}',
                  open(rtxt + '/R.txt').read())
    open(rtxt + '/R.txt', 'w').write(text)
    final = {}
    for line in text.splitlines():
        parts = line.split(' ', 3)
        final[(parts[1], parts[2])] = line
    gen = fresh(f'{T}/generated-sources/r')
    by_pkg = {}
    for _, d, pkg in libs:
        if os.path.exists(d + '/R.txt'):
            for line in open(d + '/R.txt'):
                parts = line.split(' ', 3)
                if len(parts) == 4 and (parts[1], parts[2]) in final:
                    by_pkg.setdefault(pkg, {})[(parts[1], parts[2])] = final[(parts[1], parts[2])]
    for pkg in APP_PACKAGES:
        by_pkg[pkg] = final
    for pkg, entries in by_pkg.items():
        write_r(gen, pkg, entries.values())
    cfg = f'{T}/test-classes/com/android/tools'
    os.makedirs(cfg, exist_ok=True)
    open(cfg + '/test_config.properties', 'w').write(
        f'android_resource_apk={os.path.abspath(T)}/resources.ap_\n'
        f'android_merged_manifest={os.path.abspath("src/main/AndroidManifest.xml")}\n'
        'android_custom_package=org.elnenor.token\n')


if __name__ == '__main__':
    main()
