#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts each AAR's classes on the class
# path (target/classes, or target/test-classes for test-only AARs), then runs
# Debian's aapt over the app's res and every AAR's res to make R.java for the app's
# packages and each library package, and the resource APK that Robolectric loads.
set -euo pipefail
target="$1"; framework="$2"
cd "$(dirname "$0")/.."
aars="$target/aar"; mkdir -p "$aars" "$target/classes" "$target/test-classes" "$target/generated-sources/r"
res_args=(); packages="com.iflytek.icola.common:com.iflytek.base.lib_base_foundation:com.iflytek.messagecenter:com.iflytek.upload:com.iflytek.webview"

unpack() { # aar file, classes dir
  local name; name=$(basename "$1" .aar); local dir="$aars/$name"
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$1" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$2" -x 'META-INF/*' 2>/dev/null || true
    done
    touch "$dir/.done"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
  if [ -s "$dir/R.txt" ]; then
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
  fi
}
for aar in "$target"/aars/main/*.aar; do unpack "$aar" "$target/classes"; done
for aar in "$target"/aars/test/*.aar; do
  [ -f "$target/aars/main/$(basename "$aar")" ] || unpack "$aar" "$target/test-classes"
done

assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -J "$target/generated-sources/r" -F "$target/resources.ap_" \
  -M src/main/AndroidManifest.xml -I "$framework" -S src/main/res "${res_args[@]}" "${assets[@]}" \
  --extra-packages "$packages"
