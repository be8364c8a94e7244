#!/usr/bin/env python3
"""Writes the resource folder of a small "android" package that holds the public framework resources of API 30-35 that
Debian's framework-res.apk (API 29) lacks, each pinned to its real id, read from android.R in android-all.
Usage: framework_delta.py <android-all.jar> <framework-res.apk> <out dir>"""
import os, re, subprocess, sys

jar, framework, out = sys.argv[1:4]
known = set(re.findall(r'spec resource 0x[0-9a-f]+ android:(\w+/\w+):',
                       subprocess.run(['aapt', 'dump', 'resources', framework], capture_output=True, text=True).stdout))
values = {'attr': '<attr name="%s"/>', 'color': '<color name="%s">#ff000000</color>', 'dimen': '<dimen name="%s">0dp</dimen>',
          'id': '<item type="id" name="%s"/>', 'string': '<string name="%s">%s</string>', 'integer': '<integer name="%s">0</integer>',
          'bool': '<bool name="%s">false</bool>', 'style': '<style name="%s" parent=""/>', 'drawable': '<drawable name="%s">#00000000</drawable>'}
entries, public = [], []
for kind in values:
    dump = subprocess.run(['javap', '-constants', '-cp', jar, 'android.R$' + kind], capture_output=True, text=True).stdout
    for name, rid in re.findall(r'public static final int (\w+) = (-?\d+);', dump):
        resname = name.replace('_', '.') if kind == 'style' else name
        if '%s/%s' % (kind, resname.replace('.', '_')) in known or '%s/%s' % (kind, resname) in known:
            continue
        entries.append(values[kind] % ((resname, resname) if kind == 'string' else resname))
        public.append('<public type="%s" name="%s" id="0x%08x"/>' % (kind, resname, int(rid) & 0xffffffff))
os.makedirs(os.path.join(out, 'res', 'values'), exist_ok=True)
with open(os.path.join(out, 'res', 'values', 'values.xml'), 'w') as f:
    f.write('<resources>\n%s\n</resources>\n' % '\n'.join(entries))
with open(os.path.join(out, 'res', 'values', 'public.xml'), 'w') as f:
    f.write('<resources>\n%s\n</resources>\n' % '\n'.join(public))
with open(os.path.join(out, 'AndroidManifest.xml'), 'w') as f:
    f.write('<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n')
print('framework delta: %d resources' % len(public))
