#!/usr/bin/env bash
# Developer check: makes R into OUT/r and compiles the whole tree (src/main/java, stubs/java),
# pom excludes ignored, into OUT/classes; errors go to OUT/errors.txt, counted per package.
# Usage: build/check.sh OUT [PATH-PREFIX...]   (run `mvn -q generate-sources` once first)
set -uo pipefail
top=$(cd "$(dirname "$0")/.." && pwd)
out=$(mkdir -p "$1" && cd "$1" && pwd); shift
cd "$top"
[ -f target/cp.txt ] || mvn -q dependency:build-classpath -Dmdep.outputFile=target/cp.txt >/dev/null
R_ONLY=1 bash build/resources.sh "$top/target" "$out/r" > "$out/aapt.txt" 2>&1 || { cat "$out/aapt.txt"; exit 1; }
rm -rf "$out/classes"; mkdir -p "$out/classes"
find src/main/java stubs/java "$out/r" -name '*.java' > "$out/files.txt"
javac -nowarn -encoding UTF-8 -Xmaxerrs 100000 -proc:none -d "$out/classes" \
  -cp "$(cat target/cp.txt):target/aar-classes" @"$out/files.txt" > "$out/errors.txt" 2>&1
grep -E '^[^ ].*\.java:[0-9]+: error' "$out/errors.txt" | sed -E 's#^(src/main/java/com/jalnorex/[^/]+|src/main/java/[^/]+|stubs/java/[^/]+/[^/]+)/.*#\1#' | sort | uniq -c | sort -rn
for p in "$@"; do echo "== $p"; grep -A2 -E "^$p.*: error" "$out/errors.txt" | head -400; done
