#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to <build dir>/aar (their classes into <build dir>/classes, so
# javac and the tests see them) and runs aapt: R for the package given as $1 and resources.ap_.
# $2 is the build directory (target by default).
set -eu
cd "$(dirname "$0")/.."
pkg=$1
target=${2:-target}
out=$target/aar-unpacked
mkdir -p "$target/classes" "$target/generated-sources/r" "$out"
res_args=()
extra=android.support.v7.appcompat
for aar in "$target"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$out/$name
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
  fi
  if [ -f "$dir/classes.jar" ]; then
    unzip -q -o "$dir/classes.jar" -d "$target/classes"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
  # A library whose R.txt lists resources reads them through an R class in its own package.
  if [ -s "$dir/R.txt" ]; then
    extra="$extra:$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
  fi
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -J "$target/generated-sources/r" \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --custom-package "$pkg" --extra-packages "$extra" "${assets[@]}" -F "$target/resources.ap_"
