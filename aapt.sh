#!/usr/bin/env bash
# Unpacks the AAR libraries that Maven copied to target/aar-files, puts their classes on the class
# path (target/classes; Robolectric's test-only ones in target/test-classes) and makes R for the app
# and for each library package with Debian's aapt (aapt 1) from src/main/res and the libraries' res.
set -euo pipefail
cd "$(dirname "$0")"
t=target
rm -rf $t/aar $t/generated-sources/r
mkdir -p $t/aar $t/generated-sources/r $t/classes $t/test-classes
res=()
pkgs=()
for f in $t/aar-files/*.aar; do
  name=$(basename "$f" .aar)
  d=$t/aar/$name
  unzip -qo "$f" -d "$d"
  case "$name" in monitor-*|espresso-idling-resource-*|tracing-*) out=$t/test-classes ;; *) out=$t/classes ;; esac
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
  done
  rm -f "$out"/META-INF/*.SF "$out"/META-INF/*.RSA "$out"/META-INF/*.DSA
  if [ -d "$d/res" ]; then
    # aapt 1 does not read aapt2's <id name="x"/> form.
    find "$d/res" -path '*/values*/*.xml' -exec sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' {} +
    res+=(-S "$d/res")
  fi
  pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
aapt package -f --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" -A src/main/assets \
  --extra-packages "$extra" -m -J $t/generated-sources/r -F $t/resources.ap_
