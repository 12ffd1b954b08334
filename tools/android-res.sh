#!/usr/bin/env bash
# Runs in Maven's generate-sources phase (exec-maven-plugin), after
# maven-dependency-plugin:copy-dependencies has put every AAR into target/aar/.
#  1. unpack each AAR to target/aars/<name>/ and its classes.jar + libs/*.jar into target/classes
#  2. aapt (Debian's aapt1) -> R.java for the app and every AAR package + a resource apk for Robolectric
# Needs: apt-get install aapt android-framework-res unzip
set -euo pipefail
cd "$(dirname "$0")/.."
T=target; A=$T/aars; GEN=$T/generated-sources/r; OUT=$T/android
FW=/usr/share/android-framework-res/framework-res.apk          # API 29 framework resources
MANIFEST=src/main/AndroidManifest.xml
command -v aapt >/dev/null && command -v unzip >/dev/null && [ -f $FW ] ||
  { echo "android-res.sh: run: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
mkdir -p $A $GEN $OUT $T/classes

# 1. AARs
for f in $T/aar/*.aar; do
  n=$(basename "$f" .aar); d=$A/$n
  [ -f "$d/.done" ] && [ ! "$f" -nt "$d/.done" ] && continue
  rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$f" -d "$d"
  # aapt1 does not understand aapt2's <id name="x"/> shorthand
  if [ -d "$d/res" ]; then
    find "$d/res" -path '*/values*/*.xml' -exec \
      sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item name="\1" type="id"/>#g' {} +
  fi
  # keep META-INF/*.kotlin_module (Kotlin needs them for top-level functions, e.g. core-ktx)
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -q -o "$j" -d $T/classes; fi
  done
  touch "$d/.done"
done

# 2a. API 29's framework-res lacks android:lStar (API 31), used by androidx.core >= 1.7.
#     A one-attribute "android" package with lStar's real id (0x01010647), passed as a 2nd -I.
if [ ! -f $OUT/fwext.apk ]; then
  X=$OUT/fwext; mkdir -p $X/res/values
  echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > $X/AndroidManifest.xml
  cat > $X/res/values/attrs.xml <<'XML'
<resources>
  <attr name="lStar" format="float"/>
  <public type="attr" name="lStar" id="0x01010647"/>
</resources>
XML
  aapt package -f -x -M $X/AndroidManifest.xml -S $X/res -F $OUT/fwext.apk
fi

# 2b. aapt: app res first (wins), then each AAR's res; R.java for the app and each AAR package
RES=(-S src/main/res); PKGS=()
for d in $A/*/; do
  [ -d "$d/res" ] && RES+=(-S "$d/res")
  PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)
ASSETS=(); [ -d src/main/assets ] && ASSETS=(-A src/main/assets)
rm -rf $OUT/r.tmp; mkdir -p $OUT/r.tmp
aapt package -f -m --auto-add-overlay \
  -M $MANIFEST "${RES[@]}" "${ASSETS[@]}" \
  -I $FW -I $OUT/fwext.apk \
  --extra-packages "$EXTRA" \
  -J $OUT/r.tmp -F $OUT/resources.ap_ 2> >(grep -v 'ResourceType W' >&2)
# copy only changed R.java files (keeps timestamps stable for re-runs)
(cd $OUT/r.tmp && find . -name R.java) | while read -r r; do
  cmp -s "$OUT/r.tmp/$r" "$GEN/$r" || { mkdir -p "$(dirname "$GEN/$r")"; cp "$OUT/r.tmp/$r" "$GEN/$r"; }
done
echo "android-res.sh: $(ls $T/aar | wc -l) AARs, R for ${#PKGS[@]} packages, $OUT/resources.ap_"
