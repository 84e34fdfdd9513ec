#!/usr/bin/env python3
"""git merge driver for build-excludes.txt: a line stays where neither side removed it; lines
either side added are kept. Usage (set in .git/config): merge-excludes.py %O %A %B"""
import sys
base, ours, theirs = (set(l.rstrip("\n") for l in open(p) if l.strip()) for p in sys.argv[1:4])
keep = (base & ours & theirs) | (ours - base) | (theirs - base)
with open(sys.argv[2], "w") as f:
    f.write("".join(l + "\n" for l in sorted(keep)))
