#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs that Maven copied to target/aar (and aar-test), puts their classes on the class path,
# then compiles src/main/AndroidManifest.xml and src/main/res with the AARs' res into one resource package
# with Debian's aapt, makes R for the app, com.zq.pickerview and each AAR package, and points Robolectric at it.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target
mkdir -p "$out/classes" "$out/test-classes/com/android/tools"
rm -rf "$out/generated-sources/r" && mkdir -p "$out/generated-sources/r"
res=(-S src/main/res)
packages=(com.zq.pickerview)
for file in "$out"/aar/*.aar "$out"/aar-test/*.aar; do
    aar="${file%.aar}/"
    rm -rf "$aar" && unzip -qo "$file" -d "$aar"
    dest="$out/classes"
    case "$file" in "$out"/aar-test/*) dest="$out/test-classes" ;; esac
    for jar in "$aar"classes.jar "$aar"libs/*.jar; do
        if [ -f "$jar" ]; then python3 build/jetify.py "$jar" "$dest"; fi
    done
    if [ -d "${aar}res" ]; then
        # aapt2's <id name=".."/> is <item type="id" name=".."/> to aapt
        find "${aar}res" -name '*.xml' -path '*/values*' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
        res+=(-S "${aar}res")
    fi
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${aar}AndroidManifest.xml" | head -n 1)
    # The first commit holds R for these two packages
    case "$package" in ""|androidx.cardview|am.widget.circleprogressbar) ;; *) packages+=("$package") ;; esac
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$out/generated-sources/r" -F "$out/resources.ap_"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPERTIES
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$out/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.prilero.legend
PROPERTIES
