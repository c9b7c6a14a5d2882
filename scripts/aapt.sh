#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars onto the class path, then has Debian's aapt
# make the R classes and the resource package, and tells Robolectric where they are.
set -euo pipefail
T=target
rm -rf "$T/aar" "$T/generated-sources/aapt"
mkdir -p "$T/aar" "$T/classes/com/android/tools" "$T/generated-sources/aapt"
res=() pkgs=()
for aar in "$T"/aars/*.aar; do
  d="$T/aar/$(basename "$aar" .aar)"
  unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/classes" -x 'META-INF/*'
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/aapt" ${extra:+--extra-packages "$extra"} -F "$T/resources.ap_"
cat > "$T/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=app.pelvivex.meal
PROPS
