#!/usr/bin/env bash
# Builds what Android's own tools would for the tests: unpacks the AARs that Maven copied to
# target/aars (their classes into target/classes, their res for aapt), compiles the app's and the
# libraries' resources with Debian's aapt v1 into R classes and a resource apk, and writes the
# test_config.properties through which Robolectric finds the manifest and that apk.
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
framework=/usr/share/android-framework-res/framework-res.apk
unpacked=$target/aar-unpacked
ids=$target/generated-ids

rm -rf "$unpacked" "$ids" "$target/generated-sources/r"
mkdir -p "$unpacked" "$ids/values" "$target/classes" "$target/generated-sources/r" \
    "$target/test-classes/com/android/tools"

res_dirs=() packages=()
for aar in "$target"/aars/*.aar; do
    dir=$unpacked/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$target/classes"; fi
    done
    if [ -d "$dir/res" ]; then res_dirs+=(-S "$dir/res"); fi
    # Every library whose code reads R gets its own R class, with the ids of the one table.
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
done

# aapt v1 predates some forms the libraries use: ids declared as <id/>, framework attrs redeclared
# with a format, and android:lStar, which API 29's framework lacks.
find "$unpacked" -path '*/res/values*' -name '*.xml' -print0 | xargs -0 perl -pi -e '
    s{<id name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
    s{<attr format="[^"]*" name="(android:[^"]+)"\s*/>}{<attr name="$1"/>}g;
    s{<attr name="(android:[^"]+)" format="[^"]*"\s*/>}{<attr name="$1"/>}g;
    s{<attr name="android:lStar"\s*/>}{}g;
'
# Some layouts name @id/x before any @+id/x declares it; declaring every id up front settles that.
{
    echo '<?xml version="1.0" encoding="utf-8"?>'
    echo '<resources>'
    grep -rhoE '@\+?id/[A-Za-z0-9_]+' src/main/res "$unpacked"/*/res 2>/dev/null | sed -E 's/@\+?id\///' | sort -u |
        sed 's/.*/    <item type="id" name="&"\/>/'
    echo '</resources>'
} > "$ids/values/ids.xml"

aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_dirs[@]}" -S "$ids/" \
    -A src/main/assets -I "$framework" -J "$target/generated-sources/r" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$target/resources.ap_"

# core reads its lStar item even where the attr is gone; it shares the app attr lStar's index.
find "$target/generated-sources/r" -name R.java -print0 | xargs -0 perl -pi -e '
    s{(public static final int ColorStateListItem_lStar = (\d+);)}{$1\n        public static final int ColorStateListItem_android_lStar = $2;}
'

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$target/resources.ap_
android_custom_package=com.teldanix.qhabits
PROPS
