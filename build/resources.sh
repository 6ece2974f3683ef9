#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to TARGET/aar, puts their classes in TARGET/classes,
# runs Debian's aapt over src/main/res and each AAR's res to make R for the app's R packages,
# merges the assets into TARGET/assets, and writes the test_config.properties that Robolectric reads.
# Usage: build/resources.sh TARGET   (R goes to TARGET/generated-sources/r)
set -euo pipefail
top=$(cd "$(dirname "$0")/.." && pwd)
target=$(mkdir -p "$1" && cd "$1" && pwd)
rout=$target/generated-sources/r
framework=/usr/share/android-framework-res/framework-res.apk
app_packages="com.jalnorex.zpub_map:com.jalnorex.zpub_query:com.jalnorex.zpub_track:com.jalnorex.zpub_ui_bas:com.jalnorex.zpubattributes:com.jalnorex.zpubuicontainer:com.jalnorex.zpubuicontrols:com.jalnorex.zpubuievent:com.jalnorex.zpubuipatrol"
mkdir -p "$target/aar-x" "$target/aar-classes" "$target/classes" "$rout"
res_args=() packages=()
for aar in "$target"/aar/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir=$target/aar-x/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$target/aar-classes" -x 'META-INF/*'
  fi
  # the old support-library AARs give classes only: their res repeat androidx core's attrs
  case $name in support-compat-*|recyclerview-v7-*) continue;; esac
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
cp -r "$target/aar-classes/." "$target/classes/"
extra=$(IFS=:; echo "${packages[*]:-}")
extra=${extra:+$extra:}$app_packages
# the app's assets: src/main/assets, and PDF.js, which the pom unpacks to TARGET/pdfjs-dist
rm -rf "$target/assets" && mkdir -p "$target/assets/pdfjs/build"
cp -r "$top/src/main/assets/." "$target/assets/"
cp "$target"/pdfjs-dist/*.js "$target/assets/pdfjs/build/"
assets=(-A "$target/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$top/src/main/AndroidManifest.xml" -S "$top/src/main/res" "${res_args[@]}" "${assets[@]}" \
  -I "$framework" --extra-packages "$extra" -J "$rout" -F "$target/resources.ap_"
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$target/assets
android_custom_package=com.jalnorex.jianyangtowngas
PROPS
