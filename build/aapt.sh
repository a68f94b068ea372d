#!/usr/bin/env bash
# Unpacks the AAR dependencies onto the class paths and makes R and the resource package with aapt.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
res_args=()
for kind in main test; do
  for aar in "$target"/aar/$kind/*.aar; do
    [ -e "$aar" ] || continue
    dir="$target/aar-x/$(basename "$aar" .aar)"
    if [ ! -d "$dir" ]; then mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"; fi
    out="$target/classes"; [ $kind = test ] && out="$target/test-classes"
    if [ -f "$dir/classes.jar" ] && [ "$(unzip -Z1 "$dir/classes.jar" | grep -cv '^META-INF/')" -gt 0 ]; then
      unzip -qo "$dir/classes.jar" -d "$out" -x 'META-INF/*'
    fi
    if [ $kind = main ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
  done
done
pkgs=com.zenbefen.android.facroty.mixliststyle1
for p in comp.compmodulestyle1 compbase compcomment modmixlist slider slider1 usercenter2; do pkgs=$pkgs:com.zenbefen.android.factory.$p; done
pkgs=$pkgs:android.support.compat:android.support.v7.recyclerview:com.makeramen.roundedimageview:android.support.coordinatorlayout:android.support.mediacompat
aapt package -f -m --auto-add-overlay -J "$target/generated-sources/r" -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" -A "$base/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$target/resources.ap_" --extra-packages "$pkgs"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$base/src/main/assets
PROPS
