#!/usr/bin/env bash
# Build step (run by the pom in generate-sources): unpacks the AARs that copy-dependencies put in target/aar,
# puts their classes on the class path (test AARs on the test one), patches their resources for Debian's
# aapt (see BUILD notes in README) and runs one aapt that makes every R class and target/res.apk.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target U=target/aar-unpacked R=target/generated-sources/r
rm -rf "$U" "$R"; mkdir -p "$U" "$R" "$T/classes" "$T/test-classes/com/android/tools"
res=(-S src/main/res) pkgs=(com.ixrevan.sns.nfc)
for a in "$T"/aar/*.aar; do
  n=$(basename "$a" .aar) d="$U/$(basename "$a" .aar)"
  unzip -qo "$a" -d "$d"
  case "$n" in monitor-*) out="$T/test-classes" ;; *) out="$T/classes" ;; esac
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$out"
  [ "$out" = "$T/classes" ] || continue
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)")
  [ -d "$d/res" ] || continue
  find "$d/res" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)\(-.*\)?' -exec rm -rf {} +
  : > "$d/macros.sed"
  for f in $(grep -rl '<macro ' "$d/res" || true); do
    sed -n 's|.*<macro name="\([^"]*\)">\([^<]*\)</macro>.*|s#@macro/\1\([<"]\)#\2\\1#g|p' "$f" >> "$d/macros.sed"
    sed -i '/<macro /d' "$f"
  done
  [ -s "$d/macros.sed" ] && grep -rl '@macro/' "$d/res" | xargs -r sed -E -i -f "$d/macros.sed"
  find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i \
    -e 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' \
    -e 's|<dimen name="m3_fab_corner_size">\([^<]*\)</dimen>|<item name="m3_fab_corner_size" type="dimen" format="fraction">\1</item>|' \
    -e 's|<attr format="dimension" name="android:translation\([XYZ]\)"/>|<attr name="android:translation\1"/>|' \
    -e 's|<attr name="android:lStar"/>|<attr format="float" name="android_lStar"/>|' {} +
  find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i 's|"@id/|"@+id/|g' {} +
  res+=(-S "$d/res")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$R" -F "$T/res.apk"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/res.apk
android_custom_package=com.ixrevan.sns
P
