#!/usr/bin/env bash
# Called by Maven in generate-sources (pom.xml): unpacks the AARs that maven-dependency-plugin
# copied to target/aar, puts their classes where javac and surefire see them (target/classes),
# and runs Debian's aapt over the app's res/ and every AAR's res/. aapt writes R.java for the app
# and for each library package, and the resource package that Robolectric is pointed at through
# com/android/tools/test_config.properties.
set -euo pipefail
base="$1"
target="$2"
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"

recursos=(-S "$base/src/main/res")
paquetes=()
for aar in "$target"/aar/*.aar; do
    dir="${aar%.aar}"
    rm -rf "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$target/classes"; fi
    done
    if [ -d "$dir/res" ]; then recursos+=(-S "$dir/res"); fi
    if [ -s "$dir/R.txt" ]; then
        paquetes+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
    fi
done
rm -rf "$target/classes/META-INF"

aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    "${recursos[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${paquetes[*]}")" \
    -J "$target/generated-sources/r" \
    -F "$target/recursos.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/recursos.ap_
android_custom_package=com.dorroza.ramon.calculadoraip
PROPS
