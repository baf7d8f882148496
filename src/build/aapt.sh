#!/usr/bin/env bash
# Run by Maven in generate-sources, after copy-dependencies has put the AARs in target/aars (main)
# and target/all-aars (main and test). Puts each AAR's classes on the classpath, makes R for the
# app, the platform library and every AAR package from one resource table with Debian's aapt, and
# writes the resources (.ap_) and manifest paths that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/../.."
t=$PWD/target
rm -rf "$t/aar-x" "$t/generated-sources/r" "$t/lstar"
mkdir -p "$t/aar-x" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r" "$t/lstar/res/values"

res=()
packages=com.vellatec.platform
for aar in "$t"/all-aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$t/aar-x/$name
    unzip -qo "$aar" -d "$dir"
    out=$t/classes
    [ -f "$t/aars/$name.aar" ] || out=$t/test-classes
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$out"; fi
    done
    if [ "$out" = "$t/classes" ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        # aapt1 reads ids only in the <item type="id"> form.
        find "$dir/res" -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
        res+=(-S "$dir/res")
        packages+=:$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    fi
done

# android:lStar is newer than Debian's framework-res: declare it in a second "android" package.
echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$t/lstar/AndroidManifest.xml"
echo '<resources><attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x01010647"/></resources>' > "$t/lstar/res/values/attrs.xml"
aapt package -f -x -M "$t/lstar/AndroidManifest.xml" -S "$t/lstar/res" -F "$t/lstar.apk" 2> "$t/aapt.log" \
    || { cat "$t/aapt.log" >&2; exit 1; }

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -I "$t/lstar.apk" \
    -J "$t/generated-sources/r" --extra-packages "$packages" -F "$t/resources.ap_" 2> "$t/aapt.log" \
    || { cat "$t/aapt.log" >&2; exit 1; }

cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=company.szkj.metadiscern
EOF
