#!/bin/bash
# Run by Maven (exec-maven-plugin, generate-sources) after maven-dependency-plugin copied every AAR
# to target/aars. Unpacks their classes into target/classes, links app + AAR resources with Debian's
# aapt against Debian's framework-res.apk into target/resources.ap_ and the R.java of the app and of
# every AAR package into target/r, and writes com/android/tools/test_config.properties for Robolectric.
set -euo pipefail
cd "$(dirname "$0")"
T=$PWD/target FW=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar" "$T/r" "$T/assets"
mkdir -p "$T/aar" "$T/r" "$T/assets" "$T/classes" "$T/test-classes/com/android/tools"
pkg() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -1; }
res=() pkgs=()
for a in "$T"/aars/*.aar; do
  d=$T/aar/$(basename "$a" .aar)
  unzip -q "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$T/classes"; fi
  done
  if [ -d "$d/res" ]; then  # aapt 1 knows no <id name=".."/>: rewrite it as <item type="id" .../>
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]+)" */>#<item type="id" name="\1"/>#g' {} +
    res+=(-S "$d/res")
  fi
  if [ -d "$d/assets" ]; then cp -r "$d/assets/." "$T/assets/"; fi
  p=$(pkg "$d/AndroidManifest.xml"); if [ -n "$p" ]; then pkgs+=("$p"); fi
done
M=$T/AndroidManifest.xml
cp src/main/AndroidManifest.xml "$M"
aapt package -f -m --auto-add-overlay -M "$M" -I "$FW" -S src/main/res "${res[@]}" -A "$T/assets" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J "$T/r" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$M
android_merged_assets=$T/assets
android_resource_apk=$T/resources.ap_
android_custom_package=$(pkg "$M")
PROPS
rm -rf "$T/aars"  # copied afresh by every build, so an old version never lingers here
