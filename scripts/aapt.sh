#!/usr/bin/env bash
# Build step (generate-sources): unpack the AARs that Maven copied into target/aar (main) and
# target/aar-test (test), put their classes on the class path, and run aapt to make R and the
# resource APK that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r" "$t/aar-x"
res=(); pkgs=()
unpack() { # aar, classes dir
  local name d; name=$(basename "$1" .aar); d="$t/aar-x/$name"
  rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$1" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do # exit 11: a jar with nothing but META-INF
    [ -f "$j" ] && { unzip -q -o "$j" -d "$2" -x 'META-INF/*' || [ $? = 11 ]; }
  done
  if [ "$2" = "$t/classes" ]; then
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); fi
    local p; p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs+=("$p")
  fi
  return 0
}
for a in "$t"/aar/*.aar; do [ -f "$a" ] && unpack "$a" "$t/classes"; done
for a in "$t"/aar-test/*.aar; do
  [ -f "$t/aar/$(basename "$a")" ] || unpack "$a" "$t/test-classes"
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
  -F "$t/resources.ap_" --extra-packages "$extra"
abs=$(pwd)/$t
cat > "$t/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_resource_apk=$abs/resources.ap_
android_custom_package=com.misatia.fashionblogs
P
