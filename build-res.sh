#!/usr/bin/env bash
# Called by Maven (generate-sources): unzips each AAR that maven-dependency-plugin copied to
# target/aars, puts its classes on the class path (target/classes) and links the app's resources
# with every AAR's into R classes (target/generated-sources/r) and target/app.ap_ for Robolectric.
set -euo pipefail
framework="$1"
cd target
rm -rf aar-unpacked generated-sources/r && mkdir -p aar-unpacked classes generated-sources/r
res_args=() packages=()
for aar in aars/*.aar; do
  dir="aar-unpacked/$(basename "$aar" .aar)"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d classes
  done
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res_args[@]}" \
  -A ../src/main/assets -I "$framework" --extra-packages "$extra" -J generated-sources/r -F app.ap_
