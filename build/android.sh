#!/usr/bin/env bash
# Unpacks the AARs of the class path into target/classes and builds the resources apk with aapt,
# writing the R classes that the source tree does not hold (com.melsarel.library, com.melsarel.app.market.lib).
set -euo pipefail
target=$1; framework=$2
cd "$(dirname "$0")/.."
mkdir -p "$target/classes" "$target/aar" "$target/generated-sources/r"
for aar in $(tr ':' ' ' < "$target/aars.txt"); do
    dir="$target/aar/$(basename "$(dirname "$(dirname "$(dirname "$aar")")")")_$(basename "$aar" .aar)"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && { unzip -qo "$jar" -x 'META-INF/*' -d "$target/classes" || [ $? -eq 11 ]; }
        done
    fi
done
# RecyclerView inflated from a layout reads its own R: it is written here too, with the app's ids.
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res \
    -S "$target/aar/support_recyclerview-v7-28.0.0/res" -I "$framework" \
    -F "$target/resources.ap_" -J "$target/generated-sources/r" --custom-package com.melsarel.library \
    --extra-packages com.melsarel.app.market.lib:android.support.v7.recyclerview
