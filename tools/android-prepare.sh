#!/usr/bin/env bash
# Android part of the Maven build (run by antrun in generate-sources):
# unpacks the AARs copied by maven-dependency-plugin (classes into target/classes, test-only ones
# into target/test-classes), links the app's and the AARs' resources with Debian's aapt into the
# R classes and target/resources.ap_, and writes the config that Robolectric's binary resources read.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
APP_PACKAGES=com.alviria.view:com.alviria.map:com.alviria.ad:com.bytedance.tools:butterknife:cn.jzvd
mkdir -p $T/classes $T/test-classes $T/generated-sources/r $T/aar

res_args=()
packages=()
for aar in $T/aars/all/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  if [ -f "$T/aars/main/$name.aar" ]; then out=$T/classes; else out=$T/test-classes; fi
  if [ ! -f "$dir/.unpacked" ]; then
    rm -rf "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$out" -x 'META-INF/MANIFEST.MF'
    done
    if [ -d "$dir/res" ]; then
      # aapt 1 can't read <id name="x"/> nor a format on a redeclared android: attr.
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' {} +
    fi
    touch "$dir/.unpacked"
  fi
  [ "$out" = "$T/classes" ] || continue
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done

apk=$T/resources.ap_
inputs=(src/main/AndroidManifest.xml src/main/res)
[ -d src/main/assets ] && inputs+=(src/main/assets)
if [ ! -f "$apk" ] || [ -n "$(find "${inputs[@]}" -newer "$apk" | head -1)" ]; then
  extra=$(IFS=:; echo "${packages[*]}:$APP_PACKAGES")
  assets=()
  [ -d src/main/assets ] && assets=(-A src/main/assets)
  rm -rf $T/generated-sources/r/*
  aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
    -S src/main/res "${res_args[@]}" "${assets[@]}" \
    --extra-packages "$extra" -J $T/generated-sources/r -F "$apk"
fi

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$(realpath "$apk")
android_custom_package=com.alviria.cmy
PROPS
