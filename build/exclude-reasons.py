#!/usr/bin/env python3
"""Writes above each entry of build/exclude-sources.txt what it still misses, from the last
compile report (bash build/compile-report.sh --reasons runs it)."""
import collections
import re

reasons = collections.defaultdict(collections.Counter)
for line in open('app/target/report-kt.txt'):
    m = re.match(r'\[ERROR\] \S*/filtered-src/(\S+?): \(\d+, \d+\) (.*)', line)
    if m:
        name = re.match(r"Unresolved reference '([^']+)'", m.group(2))
        reasons[m.group(1)]['unresolved ' + name.group(1) if name else re.sub(r"'[^']*'", '_', m.group(2))[:60]] += 1
log = open('app/target/report-javac.log').read().split('\n')
for i, line in enumerate(log):
    m = re.match(r'\S*/filtered-src/(\S+?\.java):\d+: error: (.*)', line)
    if m:
        symbol = next((s.split(':', 1)[1].strip() for s in log[i + 1:i + 5] if s.strip().startswith('symbol:')), None)
        reasons[m.group(1)]['missing ' + symbol if symbol else re.sub(r'\S+\.java', '', m.group(2))[:60]] += 1
paths = [l.strip() for l in open('build/exclude-sources.txt') if l.strip() and not l.startswith('#')]
out = ['# One Ant pattern a line, relative to src/main/java: first-commit files left out of both compilers',
       '# because they do not compile yet. The comment above each says what it still misses',
       '# (bash build/compile-report.sh --reasons rewrites these comments).']
for path in sorted(paths):
    count = reasons.get(path)
    out.append(('# %d errors: %s' % (sum(count.values()), '; '.join(k for k, _ in count.most_common(3))) if count
                else '# compiles alone; needs files that are still on this list')[:200])
    out.append(path)
open('build/exclude-sources.txt', 'w').write('\n'.join(out) + '\n')
