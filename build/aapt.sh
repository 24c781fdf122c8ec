#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aars, then runs aapt once over the app's and the
# libraries' resources: R.java into target/generated-sources/r, compiled resources into
# target/app.ap_, and the properties through which Robolectric finds them.
set -euo pipefail
target=target
aars=$target/aars
work=$target/aar-res
rm -rf "$work" "$target/generated-sources/r"
mkdir -p "$work" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

res_args=()
packages=()

# unpack AAR DIR: its classes (and libs/*.jar) into DIR; its res and manifest package are kept.
unpack() {
    local aar=$1 into=$2 name
    name=$(basename "$aar" .aar)
    mkdir -p "$work/$name"
    unzip -qo "$aar" -d "$work/$name"
    for jar in "$work/$name/classes.jar" "$work/$name"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$into"
    done
    if [ -d "$work/$name/res" ]; then
        rm -rf "$work/$name"/res/*-v3[0-9]* "$work/$name"/res/*-v[4-9][0-9]*
        # Old aapt rejects a few newer resource forms.
        find "$work/$name/res" -name '*.xml' -path '*/values*' -exec sed -i -E \
            -e 's|<id name="([^"]*)"\s*/>|<item type="id" name="\1"/>|g' \
            -e 's|(<attr name="android:[^"]*") format="[^"]*"|\1|g' \
            -e 's|<attr format="[^"]*" (name="android:)|<attr \1|g' \
            -e 's|<dimen name="([^"]*)">([0-9.]+%)</dimen>|<item name="\1" type="dimen">\2</item>|g' {} +
        find "$work/$name/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's|"@id/|"@+id/|g' {} +
        res_args+=(-S "$work/$name/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$work/$name/AndroidManifest.xml" | head -n 1)")
    fi
}

for aar in "$aars"/runtime/*.aar; do
    unpack "$aar" "$target/classes"
done
for aar in "$aars"/test/*.aar; do
    [ -f "$aars/runtime/$(basename "$aar")" ] || unpack "$aar" "$target/test-classes"
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" -F "$target/app.ap_" --extra-packages "$extra"

here=$(pwd)
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$here/src/main/AndroidManifest.xml
android_merged_resources=$here/src/main/res
android_merged_assets=$here/src/main/assets
android_resource_apk=$here/$target/app.ap_
android_custom_package=in.pribetra.pincodesearch
EOF
