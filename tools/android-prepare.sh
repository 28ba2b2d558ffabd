#!/usr/bin/env bash
# Puts the Android libraries to use for Maven (which puts no AAR on a class path) and makes R:
#  1. unpacks each AAR that Maven resolved into target/aars and adds its classes to target/classes;
#  2. runs Debian's aapt over the app's and the libraries' resources: R for each package and the
#     resource APK that Robolectric loads (com/android/tools/test_config.properties);
#  3. lays target/ksrc/main: the in-build files of src/main/java (the out-of-build folders below left out).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
# Out of the build (README, "Out of the build"): a real-time video SDK over a native engine, ad
# network adapters, and an older version of push/jiguang.
EXCLUDES=(
  com/welvavia/
  video/pano/
  rtc/
  org/nordaren/easyads/gm/
  io/talvenix/vibrate/jpush/
)
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar $T/classes $T/generated-sources/r $T/res-fixed

packages=()
resdirs=()
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $T/classes -x 'META-INF/*' 2>/dev/null || true
    for j in "$dir"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d $T/classes -x 'META-INF/*' 2>/dev/null || true; done
    if [ -d "$dir/res" ]; then
      # aapt 1 wants <item type="id" name="x"/> where newer AARs write <id name="x"/>, and no
      # format on a framework attribute reused in a styleable
      rm -rf "$T/res-fixed/$name"; cp -r "$dir/res" "$T/res-fixed/$name"
      find "$T/res-fixed/$name" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g; s#<id name="([^"]*)">[^<]*</id>#<item type="id" name="\1"/>#g; s#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
    fi
    touch "$dir"
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  if [ -d "$T/res-fixed/$name" ] && [ -n "$(ls -A $T/res-fixed/$name)" ]; then
    resdirs+=(-S "$T/res-fixed/$name")
    packages+=("$pkg")
  fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --min-sdk-version 21 --target-sdk-version 29 \
  -M src/main/AndroidManifest.xml -S src/main/res "${resdirs[@]}" -A src/main/assets \
  -I "$FRAMEWORK" -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$extra"

mkdir -p $T/classes/com/android/tools
cat > $T/classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=io.talvenix.vibrate
PROPS

rm -rf $T/ksrc/main; mkdir -p $T/ksrc/main
(cd src/main/java && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's#^\./##') | while read -r f; do
  for e in "${EXCLUDES[@]}"; do [[ "$f" == "$e"* ]] && continue 2; done
  mkdir -p "$T/ksrc/main/$(dirname "$f")"
  ln -s "$PWD/src/main/java/$f" "$T/ksrc/main/$f"
done
