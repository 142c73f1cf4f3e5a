#!/usr/bin/env bash
# Unpacks the AAR and apklib dependencies, then lets aapt write R and the resource table
# that Robolectric loads. Called by the pom in generate-sources with the build directory.
set -e
target=$1
libs=$target/libs
for f in $(find "$libs" -name '*.aar' -o -name '*.apklib'); do (cd "$(dirname "$f")" && unzip -qo "$f"); done
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
for j in $(find "$libs/compile" -name classes.jar -o -path '*/libs/*.jar'); do unzip -qo "$j" -d "$target/classes"; done
for j in $(find "$libs/test" -name classes.jar); do unzip -qo "$j" -d "$target/test-classes"; done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res $(find "$libs/compile" -maxdepth 2 -type d -name res -printf '-S %p ') \
  --extra-packages android.support.v7.appcompat:android.support.v4:android.support.compat:android.support.coreui:android.support.coreutils:android.support.fragment:android.support.mediacompat:android.support.graphics.drawable:android.support.graphics.drawable.animated:com.handmark.pulltorefresh.library \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
# src/main/java holds the Manifest class that aapt writes for the declared permission
rm -f "$target/generated-sources/r/com/lorvora/assistclient/Manifest.java"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$target/resources.ap_" "$PWD/src/main/AndroidManifest.xml" \
  > "$target/test-classes/com/android/tools/test_config.properties"
