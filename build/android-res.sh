#!/usr/bin/env bash
# Links the app's resources with the AARs' under Debian's aapt: R.java, the resources apk, and
# (with --classes) the AARs' classes unpacked into the class output folder.
# usage: android-res.sh AAR_DIR OUT_DIR [--classes CLASSES_DIR] [--test-config TEST_CLASSES_DIR]
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
aars=$1; out=$2; shift 2
classes=""; testconf=""
while [ $# -gt 0 ]; do
    case $1 in
        --classes) classes=$2; shift 2 ;;
        --test-config) testconf=$2; shift 2 ;;
    esac
done
fw=/usr/share/android-framework-res/framework-res.apk
rm -rf "$out/aar" "$out/assets" "$out/generated-sources/r"
mkdir -p "$out/aar" "$out/assets" "$out/generated-sources/r"
res=(-S "$base/src/main/res")
pkgs=()
for f in "$aars"/*.aar; do
    n=$(basename "$f" .aar)
    d="$out/aar/$n"
    unzip -q -o "$f" -d "$d"
    if [ -d "$d/res" ]; then
        { grep -rlZ '<id name=' "$d/res" || true; } | xargs -0 -r sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g'
        { grep -rlZ '<attr format=' "$d/res" || true; } | xargs -0 -r sed -i -E 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g'
        case $n in material-*)
            find "$d/res" -name '*.xml' -not -path '*/values*' -print0 | xargs -0 -r sed -i 's#"@id/#"@+id/#g' ;;
        esac
        res+=(-S "$d/res")
    fi
    if [ -s "$d/R.txt" ]; then
        pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
    [ -d "$d/assets" ] && cp -r "$d/assets/." "$out/assets/"
    if [ -n "$classes" ]; then
        mkdir -p "$classes"
        [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$classes"
        for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$classes"; done
    fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" -I "$fw" "${res[@]}" -A "$out/assets" \
    --extra-packages "$extra" -J "$out/generated-sources/r" -F "$out/resources.ap_"
if [ -n "$testconf" ]; then
    mkdir -p "$testconf/com/android/tools"
    cat > "$testconf/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_merged_assets=$out/assets
android_custom_package=usdk.co.aranda
PROPS
fi
