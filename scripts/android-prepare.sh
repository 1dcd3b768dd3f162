#!/usr/bin/env bash
# Build step (generate-sources): unpacks the AARs' classes onto the class path, makes R and the
# resources .ap_ with Debian's aapt, and writes the config through which Robolectric finds them.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/aar $t/classes $t/test-classes/com/android/tools $t/generated-sources/r $t/assets
# R.raw's face cascade, which capture/FaceProcessor loads, is OpenCV's from Debian's opencv-data
mkdir -p $t/generated-res/raw
cp /usr/share/opencv4/haarcascades/haarcascade_frontalface_default.xml $t/generated-res/raw/
res=() packages=()
for kind in main test; do
  dest=$t/classes; [[ $kind == test ]] && dest=$t/test-classes
  for aar in $t/aars/$kind/*.aar; do
    name=$(basename "$aar" .aar) dir=$t/aar/$name
    # an AAR of the test scope that the main scope has too is unpacked once, on the main side
    [[ $kind == test && -e $t/aars/main/$name.aar ]] && continue
    if [[ ! -e $dir/.done || $aar -nt $dir/.done ]]; then
      rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
      for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do [[ -e $jar ]] && unzip -qo "$jar" -d $dest; done
      touch "$dir/.done"
    fi
    # resources: the support, view, Play services and Firebase libraries'; not androidx'
    [[ $kind == main && -d $dir/res ]] || continue
    case $name in androidx.*) continue ;; esac
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  done
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
rm -rf $t/generated-sources/r/*
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -S $t/generated-res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
  --custom-package com.miterix.face2gene --extra-packages "$extra" -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_merged_assets=$PWD/$t/assets
android_custom_package=com.miterix.face2gene
PROPS
