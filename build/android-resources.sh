#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to $1/aars, puts their classes on the class path
# ($1/classes) and makes R.java for the app and each library package with aapt, with the
# resource apk and the config that Robolectric reads.
set -euo pipefail
target="$1"
base="$(cd "$(dirname "$0")/.." && pwd)"
manifest="$base/src/main/AndroidManifest.xml"
res="$base/src/main/res"
assets="$base/src/main/assets"
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/aar" "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"

resdirs=()
packages=()
for aar in "$target"/aars/*.aar; do
  name="$(basename "$aar" .aar)"
  dir="$target/aar/$name"
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && { unzip -qq -o "$jar" -d "$target/classes" -x 'META-INF/*' || [ $? -eq 11 ]; }
    done
    # card.io's classes are version 51 without the stack maps that version needs on a JVM:
    # marked as version 50, they are checked by the JVM's older verifier instead.
    if [ -d "$dir/jni" ] && [ -d "$target/classes/io/card" ]; then
      python3 - "$target/classes/io/card" <<'PY'
import os, sys
for d, _, files in os.walk(sys.argv[1]):
    for f in files:
        if f.endswith('.class'):
            p = os.path.join(d, f)
            data = bytearray(open(p, 'rb').read())
            if data[6:8] == b'\x00\x33':
                data[7] = 0x32
                open(p, 'wb').write(data)
PY
    fi
    touch "$dir/.done"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then resdirs+=(-S "$dir/res"); fi
  pkg="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
  # this package's R stands among the sources
  [ "$pkg" = "androidx.lifecycle.viewmodel.savedstate" ] && continue
  [ -n "$pkg" ] && packages+=("$pkg")
done
packages+=(com.jalvivio.client.android.app.orderahead com.jalvivio.client.android.api com.jalvivio.client.android.app.orderahead.api)
extra="$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)"

stamp="$target/generated-sources/r/.stamp"
if [ ! -f "$stamp" ] || [ -n "$(find "$res" "$assets" "$manifest" -newer "$stamp" -print -quit)" ]; then
  rm -rf "$target/generated-sources/r" && mkdir -p "$target/generated-sources/r"
  aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$manifest" -S "$res" "${resdirs[@]}" -A "$assets" -I "$framework" \
    -J "$target/generated-sources/r" --extra-packages "$extra" \
    -F "$target/resources.ap_" --min-sdk-version 21 --target-sdk-version 34
  touch "$stamp"
  # New R ids: the project's classes compiled against the old ones (javac inlines them) go.
  for dir in "$base/src/main/java" "$base/stubs"; do
    (cd "$dir" && find . -name '*.java' | sed 's/\.java$//') | while read -r cls; do
      rm -f "$target/classes/$cls.class" "$target/classes/$cls"\$*.class
    done
  done
fi

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$target/resources.ap_
android_custom_package=com.jalvivio.client.android.app
PROPS
