#!/usr/bin/env bash
# Runs in Maven's generate-sources phase: fills $1 with copies of src/main/java and of stubs/ (the stand-ins for outside
# services), less the files named in tools/excluded-sources.txt (one path a line, relative to src/main/java, or
# starting with stubs/; '#' starts a comment). kotlinc and javac both read $1 only, so a file left out there is left
# out of the whole build.
set -euo pipefail
cd "$(dirname "$0")/.."
OUT=$1; LIST=${EXCLUDED_LIST:-tools/excluded-sources.txt}   # EXCLUDED_LIST: another list, for trial builds
mkdir -p "$OUT"
sed -e 's/#.*//' -e 's/[[:space:]]*$//' -e '/^$/d' "$LIST" | sort -u > "$OUT.excluded"
{ (cd src/main/java && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's#^\./##')
  [ -d stubs ] && find stubs -type f \( -name '*.java' -o -name '*.kt' \); } | sort > "$OUT.all"
comm -23 "$OUT.all" "$OUT.excluded" > "$OUT.included"
src() { case "$1" in stubs/*) echo "$1";; *) echo "src/main/java/$1";; esac; }
# drop what is no longer included, copy what changed (keeps timestamps stable for re-runs)
sed 's#^stubs/##' "$OUT.included" | sort > "$OUT.targets"
(cd "$OUT" && find . -type f | sed 's#^\./##' | sort) | comm -23 - "$OUT.targets" | (cd "$OUT" && xargs -r rm -f)
while read -r f; do
  t=${f#stubs/}
  cmp -s "$(src "$f")" "$OUT/$t" || { mkdir -p "$OUT/$(dirname "$t")"; cp -p "$(src "$f")" "$OUT/$t"; }
done < "$OUT.included"
echo "sources.sh: $(wc -l < "$OUT.included") of $(wc -l < "$OUT.all") source files in the build"
