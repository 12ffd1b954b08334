#!/usr/bin/env bash
# Runs in Maven's generate-sources phase: fills $1 with copies of src/main/java less the files named in
# tools/excluded-sources.txt (one path a line, relative to src/main/java; '#' starts a comment).
# kotlinc and javac both read $1, so a file left out there is left out of the whole build.
set -euo pipefail
cd "$(dirname "$0")/.."
OUT=$1; LIST=${EXCLUDED_LIST:-tools/excluded-sources.txt}   # EXCLUDED_LIST: another list, for trial builds
mkdir -p "$OUT"
sed -e 's/#.*//' -e 's/[[:space:]]*$//' -e '/^$/d' "$LIST" | sort -u > "$OUT.excluded"
(cd src/main/java && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's#^\./##' | sort) > "$OUT.all"
comm -23 "$OUT.all" "$OUT.excluded" > "$OUT.included"
# drop what is no longer included, copy what changed (keeps timestamps stable for re-runs)
(cd "$OUT" && find . -type f | sed 's#^\./##' | sort) | comm -23 - "$OUT.included" | (cd "$OUT" && xargs -r rm -f)
while read -r f; do
  cmp -s "src/main/java/$f" "$OUT/$f" || { mkdir -p "$OUT/$(dirname "$f")"; cp -p "src/main/java/$f" "$OUT/$f"; }
done < "$OUT.included"
echo "sources.sh: $(wc -l < "$OUT.included") of $(wc -l < "$OUT.all") source files in the build"
