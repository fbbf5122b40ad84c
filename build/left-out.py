#!/usr/bin/env python3
"""Recomputes the pom's left-out list: the source files that don't compile.

Runs Maven's generate-sources (R from the current res), then javac over every
source file again and again, dropping the files with errors, until the rest
compiles; whatever was dropped is written between LEFT-OUT-BEGIN and
LEFT-OUT-END in pom.xml (a folder as folder/** when nothing under it compiles).
Usage: python3 build/left-out.py [BUILD_DIR]   (default: target)
"""
import os, re, subprocess, sys, tempfile

os.chdir(os.path.join(os.path.dirname(os.path.abspath(__file__)), '..'))
build = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else 'target')
cpfile = os.path.join(build, 'classpath.txt')
subprocess.run(['mvn', '-B', '-q', '-Dbuild.dir=' + build, 'generate-sources', 'dependency:build-classpath',
                '-Dmdep.outputFile=' + cpfile], check=True)
cp = open(cpfile).read().strip() + ':' + os.path.join(build, 'classes')
roots = ['src/main/java', 'stubs', os.path.join(build, 'generated-sources/r')]
files = [os.path.join(d, f) for r in roots for d, _, fs in os.walk(r) for f in fs if f.endswith('.java')]
error = re.compile(r'^(\S+\.java):\d+: error:', re.M)
out = tempfile.mkdtemp()
while True:
    with open(os.path.join(out, 'files'), 'w') as f:
        f.write('\n'.join(files))
    r = subprocess.run(['javac', '-J-Xmx3g', '-nowarn', '-Xmaxerrs', '100000', '-proc:none', '--release', '17', '-encoding',
                        'UTF-8', '-implicit:none', '-cp', cp, '-d', out, '@' + os.path.join(out, 'files')],
                       capture_output=True, text=True)
    bad = set(error.findall(r.stderr))
    if r.returncode == 0 or not bad:
        if r.returncode:
            sys.exit(r.stderr[-4000:])
        break
    files = [f for f in files if f not in bad]

def rel(p):
    for root in ('src/main/java/', 'stubs/'):
        if p.startswith(root):
            return p[len(root):]
ok = {rel(f) for f in files} - {None}
left = {rel(os.path.join(d, f)) for r in roots[:2] for d, _, fs in os.walk(r) for f in fs if f.endswith('.java')} - ok
dirs = lambda p: ['/'.join(p.split('/')[:i]) for i in range(1, p.count('/') + 1)]
with_ok = {d for p in ok for d in dirs(p)}
patterns = set()
for p in left:
    top = next((d for d in dirs(p) if d not in with_ok), None)
    patterns.add(top + '/**' if top else p)
pom = open('pom.xml').read()
begin, end = pom.index('<!--LEFT-OUT-BEGIN-->\n') + len('<!--LEFT-OUT-BEGIN-->\n'), pom.index('<!--LEFT-OUT-END-->')
body = ''.join('            <exclude>%s</exclude>\n' % p for p in sorted(patterns))
open('pom.xml', 'w').write(pom[:begin] + body + pom[end:])
print('compiles: %d files; left out: %d files in %d patterns' % (len(ok), len(left), len(patterns)))
