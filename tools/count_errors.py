#!/usr/bin/env python3
"""Reads the compiler logs of tools/count-errors and prints the errors per folder of src/main/java.
Also writes count-files.txt in the build folder (first argument): the files with errors, one a line, relative to src/main/java."""
import collections, re, sys

STAGED = "/staged-src/"
folders = collections.Counter()
files = set()
for log in sys.argv[2:]:
    for line in open(log, encoding="utf-8", errors="replace"):
        m = re.match(r"\[ERROR\] (?:file://)?(/\S+?\.(?:kt|java))[:\[]", line)
        if not m or STAGED not in m.group(1):
            continue
        rel = m.group(1).split(STAGED, 1)[1]
        files.add(rel)
        folders[rel.rsplit("/", 1)[0] if "/" in rel else "."] += 1
for folder, n in sorted(folders.items()):
    print("%7d  %s" % (n, folder))
print("%7d  errors in %d files, %d folders" % (sum(folders.values()), len(files), len(folders)))
with open(sys.argv[1] + "/count-files.txt", "w") as w:
    w.write("".join(f + "\n" for f in sorted(files)))
