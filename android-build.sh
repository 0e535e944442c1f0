#!/bin/bash
# Unpacks the AARs that Maven copied to target/aar, puts their classes on the class path (target/classes, and
# androidx.test monitor in
# target/test-classes), then makes com.mivatia.R, the AARs' R classes and the resource apk that Robolectric
# reads, with Debian's aapt.
set -e
target="$1"
base="$(cd "$(dirname "$0")" && pwd)"
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r"
res=()
pkgs=()
for a in "$target"/aar/*.aar; do
  d="${a%.aar}"
  [ -f "$d/AndroidManifest.xml" ] || unzip -qo "$a" -d "$d"
  out="$target/classes"
  [ "$(basename "$d")" = monitor ] && out="$target/test-classes"
  mark="$out/.aar-$(basename "$d")"
  if [ ! -e "$mark" ]; then
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$out"; fi
    done
    touch "$mark"
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/resources.ap_" --extra-packages "$extra"
