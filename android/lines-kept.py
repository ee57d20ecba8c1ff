#!/usr/bin/env python3
"""The limits: nine tenths of the first commit's lines stay, renames and moves aside.

Like ../shared/limits.py, counts the first commit's non-blank lines that still stand in a tracked
file; a line that is gone but stands again with only its names changed (same shape: identifiers
replaced, strings and punctuation kept) counts as renamed. Exits 1 below nine tenths.
"""
import collections, os, re, subprocess, sys

STRING = re.compile(r'"(?:\\.|[^"\\])*"')
NAME = re.compile(r'[A-Za-z_$][A-Za-z0-9_$]*')


def git(*args):
    return subprocess.run(['git', *args], capture_output=True, check=True).stdout


def lines(blob):
    if b'\0' in blob[:8000]:
        return []
    return [l.strip() for l in blob.decode('utf-8', 'replace').splitlines() if l.strip()]


def shape(line):
    strings = STRING.findall(line) + ['']
    return ''.join(NAME.sub('I', re.sub(r'\s+', '', code)) + s for code, s in zip(STRING.split(line), strings))


def main():
    if git('rev-parse', '--is-shallow-repository').strip() == b'true':
        return 0
    first = git('rev-list', '--max-parents=0', 'HEAD').split()[0].decode()
    old, now = collections.Counter(), collections.Counter()
    for n in git('ls-tree', '-r', '-z', '--name-only', first).decode().split('\0'):
        if n:
            old.update(lines(git('show', f'{first}:{n}')))
    for n in git('ls-files', '-z').decode().split('\0'):
        if n and os.path.isfile(n):
            with open(n, 'rb') as f:
                now.update(lines(f.read()))
    total = sum(old.values())
    kept = sum(min(c, now[l]) for l, c in old.items())
    spare = collections.Counter()
    for l, c in now.items():
        if c > old[l]:
            spare[shape(l)] += c - old[l]
    renamed = 0
    for l, c in old.items():
        if c > now[l]:
            s = shape(l)
            m = min(c - now[l], spare[s])
            spare[s] -= m
            renamed += m
    share = (kept + renamed) / total
    print(f'first-commit lines kept {kept}, renamed {renamed}, of {total}: {100 * share:.1f}% (must stay >= 90%)')
    return 0 if share >= 0.9 else 1


if __name__ == '__main__':
    sys.exit(main())
