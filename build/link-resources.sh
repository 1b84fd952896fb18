#!/usr/bin/env bash
# Unpacks the androidx AARs that Maven copied to target/aars, puts their classes on the class path
# (target/classes, the test monitor in target/test-classes) and links their res/ with the project's
# src/main/res through Debian's aapt: this makes app.voice.R, the libraries' R classes, and the
# resource apk and the test_config.properties that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-$PWD/target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
res_args=()
packages=()
for aar in $T/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$T/aar/$name
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
        rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
        # aapt 1 rejects framework attributes redeclared with a format, and knows ids only as <item type="id">
        [ -f "$dir/res/values/values.xml" ] && sed -i -E -e 's/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="\1"/g' \
            -e 's/<id name="([^"]*)"\/>/<item type="id" name="\1"\/>/g' "$dir/res/values/values.xml"
    fi
    dest=$T/classes
    case "$name" in androidx.test.*) dest=$T/test-classes ;; esac
    [ -f "$dir/classes.jar" ] && unzip -qq -o "$dir/classes.jar" -d "$dest" -x 'META-INF/*' 2>/dev/null
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I "$FRAMEWORK" -J $T/generated-sources/r -F $T/resources.apk \
    --extra-packages "$extra"
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$T/resources.apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=app.voice
PROPS
